// Small working replacement of xUtils 2 (com.lidroid.xutils, not served by any registry); only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Body parameters of a request, kept in the order they were added. Text values are sent as UTF-8;
 * when a File is among them {@link com.lidroid.xutils.HttpUtils} sends multipart/form-data,
 * otherwise application/x-www-form-urlencoded.
 */
public class RequestParams {

    /** One body parameter: exactly one of value and file is set. */
    public static final class Param {
        public final String name;
        public final String value;
        public final File file;

        Param(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final List<Param> bodyParams = new ArrayList<Param>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value == null ? "" : value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, null, file));
    }

    public List<Param> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }

    public boolean hasFile() {
        for (Param p : bodyParams) {
            if (p.file != null) {
                return true;
            }
        }
        return false;
    }
}
