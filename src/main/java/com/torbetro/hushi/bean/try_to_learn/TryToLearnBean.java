/*
 * Holds one trial class title, set once by the constructor and read through getTitle.
 */
package com.torbetro.hushi.bean.try_to_learn;

/**
 * A class the trial-learning list shows, by its title.
 */
public class TryToLearnBean {
    private String title;

    public TryToLearnBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
