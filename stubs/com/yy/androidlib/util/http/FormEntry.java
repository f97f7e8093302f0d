// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.http;

/** One field of a form that AsyncHttp.post sends. */
public class FormEntry {

    public enum Type {
        String
    }

    public final Type type;
    public final String name;
    public final String value;

    public FormEntry(Type type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
