/*
 * Immutable holder of one subject name, set once by the constructor and read through getSubject.
 */
package com.torbetro.hushi.bean;

/**
 * A subject the course detail page offers for choice (临床, 中医, ...).
 */
public class SubjectBean {
    private String subject;

    public SubjectBean(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}
