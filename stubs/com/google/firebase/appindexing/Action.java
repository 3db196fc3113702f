/* Stand-in for Firebase App Indexing's Action (no registry serves the library): a user action to log. */
package com.google.firebase.appindexing;

public interface Action {

    class Builder {
        public static final String VIEW_ACTION = "ViewAction";

        private final String type;
        private String name;
        private String url;

        public Builder(String type) {
            this.type = type;
        }

        /** What the action is on: its name and the app URL that opens it. */
        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Action build() {
            final String text = type + " " + name + " " + url;
            return new Action() {
                @Override
                public String toString() {
                    return text;
                }
            };
        }
    }
}
