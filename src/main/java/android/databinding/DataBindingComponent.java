package android.databinding;

/**
 * The app's generated binding component. Its layouts use only static binding adapters, so it
 * declares no getters; the bindings pass null for it.
 */
public interface DataBindingComponent {
}
