package com.obberex.worldcup2018b.object;

/**
 * Told when a team is checked (isAdded true) or unchecked in the settings list.
 */
public interface ValueChangeListener {

    /**
     * value identifies the team. isAdded is false when the team was unchecked.
     */
    void onValueChanged(String value, boolean isAdded);
}
