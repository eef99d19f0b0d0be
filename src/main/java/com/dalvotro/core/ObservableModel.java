/*
 * Keeps a list of PropertyChangeListener objects and tells each one about a property change
 * through a single shared event.
 */
package com.dalvotro.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Implements a listener mechanism.
 */
public class ObservableModel {
     protected ArrayList listeners =  new ArrayList();

    /**
     * No duplicate check, so a listener added twice is called twice per change.
     */
    public void addListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void firePropertyChange( String property, Object oldValue,  Object newValue) {
        // Copying to an array first lets listeners add listeners during dispatch without
        // disturbing the loop; new ones are called from the next fire on.
        PropertyChangeListener[] array = (PropertyChangeListener[]) listeners
                .toArray(new PropertyChangeListener[0]);
        PropertyChangeEvent e = null;
        for (PropertyChangeListener listener : array) {
            // Built lazily, so no event is created when there are no listeners.
            if (e == null) {
                e = new PropertyChangeEvent(ObservableModel.this, property,
                        oldValue, newValue);
            }
            listener.propertyChange(e);
        }
    }
}
