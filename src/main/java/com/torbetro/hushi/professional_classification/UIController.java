/*
 * Holds display options for a screen: whether the back button, the included title and its icon
 * show, the title text, a title click listener, and the handler that saves and loads the chosen
 * class. Options are set on the Builder and read through UIController's getters. Unset flags read
 * false and unset objects read null.
 */
package com.torbetro.hushi.professional_classification;

import android.view.View;

import com.torbetro.hushi.professional_classification.cz_refactor.IHandleProfessionChoose;

/**
 * Keeps the Builder itself rather than copying its values, so changing the Builder after build()
 * changes what these getters return.
 */
public class UIController {
    private Builder builder;

    private UIController(Builder builder) {
        this.builder = builder;
    }

    public IHandleProfessionChoose getProfessionChooseHandler() {
        return builder.professionChooseHandler;
    }

    public boolean showBackButton() {
        return builder.showBackButton;
    }

    public boolean showIncludeTitle() {
        return builder.showIncludeTitle;
    }

    public boolean showIncludeTitleIcon() {
        return builder.showIncludeTitleIcon;
    }

    public View.OnClickListener titleClickListener() {
        return builder.titleClickListener;
    }

    public String title() {
        return builder.title;
    }


    public static class Builder {
        boolean showBackButton;
        boolean showIncludeTitle;
        boolean showIncludeTitleIcon;
        boolean reverseIncludeTitleIcon;
        View.OnClickListener titleClickListener;
        String title;
        IHandleProfessionChoose professionChooseHandler;

        /**
         * Sets the same false a boolean field would default to; the other flags also stay false
         * until their setters run.
         */
        public Builder() {
            reverseIncludeTitleIcon = false;
        }

        public Builder showBackButton(boolean showBackButton) {
            this.showBackButton = showBackButton;
            return this;
        }

        public Builder showIncludeTitle(boolean showIncludeTitle) {
            this.showIncludeTitle = showIncludeTitle;
            return this;
        }

        public Builder showIncludeTitleIcon(boolean showIncludeTitleIcon) {
            this.showIncludeTitleIcon = showIncludeTitleIcon;
            return this;
        }

        public Builder reverseIncludeTitleIcon(boolean reverseIncludeTitleIcon) {
            this.reverseIncludeTitleIcon = reverseIncludeTitleIcon;
            return this;
        }

        public Builder titleClickListener(View.OnClickListener titleClickListener) {
            this.titleClickListener = titleClickListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder professionChooseHandler(IHandleProfessionChoose professionChooseHandler) {
            this.professionChooseHandler = professionChooseHandler;
            return this;
        }

        /**
         * Each call wraps this same Builder, so every controller built from one Builder sees its
         * later changes.
         */
        public UIController build() {
            return new UIController(this);
        }
    }
}
