package com.cyvitia.core.cell;

/**
 * Factory for the cells of one or more main-feed item types. Each subclass is a stateless
 * singleton, so a single INSTANCE can serve every list and every type it is registered for.
 */
public abstract class CellBinder extends ViewHolderFactory<BaseHolder> {
}
