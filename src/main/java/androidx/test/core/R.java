package androidx.test.core;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int view_tree_lifecycle_owner = 0x7f0a035b;
    }

    public static final class style {
        private style() {
        }

        public static final int WhiteBackgroundDialogTheme = 0x7f1402f0;
        public static final int WhiteBackgroundTheme = 0x7f1402f1;
    }
}
