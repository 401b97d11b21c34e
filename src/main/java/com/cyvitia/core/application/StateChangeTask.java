/*
 * Clears cached data in the background, then sets the parent Environment to the state given at
 * construction, if the parent can still be reached.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.adapter.ParentAwareTask;

final class StateChangeTask extends ParentAwareTask<Environment, Void, Void, Environment$INITIALISATION_STATE> {

    final Environment$INITIALISATION_STATE state;
    protected StateChangeTask(Environment parent, Environment$INITIALISATION_STATE state) {
        super(parent);
        this.state = state;
    }

    @Override
    protected Environment$INITIALISATION_STATE run(Void... params) {
        Environment.clearCachedData();
        // onResult ignores this value and uses the stored state.
        return null;
    }

    @Override
    protected void onResult(Environment$INITIALISATION_STATE result) {
        final Environment impl = parentRef.get();
        if (impl != null) {
            impl.setState(this.state);
        }
    }
}
