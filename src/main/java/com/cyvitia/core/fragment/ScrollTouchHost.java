package com.cyvitia.core.fragment;

/**
 * Implemented by fragments that contain a scrollable list whose top padding
 * and position can be set, and that forward scroll and touch events of the
 * list to registered callbacks.
 */
public interface ScrollTouchHost
{
    /**
     * Sets the offset of the top padding.
     * 
     * @param o
     *            The offset.
     */
    void setOffset(int o);
    
    /**
     * Sets both the offset of the top padding and the position in the list of
     * visible items.
     * 
     * @param o
     *            The offset.
     * @param pos
     *            The position.
     */
    void setOffsetAndPosition(int o, int pos);

    /**
     * Adds a scroll listener to be called when the list view is scrolled.
     * 
     * @param listener
     *            The listener.
     */
    void addScrollListener(ScrollCallback listener);
    
    /**
     * Removes a scroll listener.
     * 
     * @param listener
     *            The listener
     */
    void removeScrollListener(ScrollCallback listener);

    /**
     * Adds a touch listener to be called when the list view is touched.
     * 
     * @param listener
     *            The listener
     */
    void addTouchListener(TouchCallback listener);
    
    /**
     * Removes a touch listener.
     * 
     * @param listener
     *            The listener
     */
    void removeTouchListener(TouchCallback listener);

}
