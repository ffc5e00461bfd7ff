package androidx.cardview;

public final class R {
    private R() {
    }
  
    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f020049;
        public static final int cardCornerRadius = 0x7f02004a;
        public static final int cardElevation = 0x7f02004b;
        public static final int cardMaxElevation = 0x7f02004c;
        public static final int cardPreventCornerOverlap = 0x7f02004d;
        public static final int cardUseCompatPadding = 0x7f02004e;
        public static final int cardViewStyle = 0x7f02004f;
        public static final int contentPadding = 0x7f020078;
        public static final int contentPaddingBottom = 0x7f020079;
        public static final int contentPaddingLeft = 0x7f02007a;
        public static final int contentPaddingRight = 0x7f02007b;
        public static final int contentPaddingTop = 0x7f02007c;
    }

    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 0x7f04002f;
        public static final int cardview_light_background = 0x7f040030;
        public static final int cardview_shadow_end_color = 0x7f040031;
        public static final int cardview_shadow_start_color = 0x7f040032;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f050052;
        public static final int cardview_default_elevation = 0x7f050053;
        public static final int cardview_default_radius = 0x7f050054;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 0x7f0d000c;
        public static final int CardView = 0x7f0d00a4;
        public static final int CardView_Dark = 0x7f0d00a5;
        public static final int CardView_Light = 0x7f0d00a6;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CardView = {
                            0x101013f, 0x1010140, 0x7f020049, 0x7f02004a, 0x7f02004b, 0x7f02004c, 0x7f02004d, 0x7f02004e,
                            0x7f020078, 0x7f020079, 0x7f02007a, 0x7f02007b, 0x7f02007c
        };
        public static final int CardView_android_minHeight = 0x1;
        public static final int CardView_android_minWidth = 0x0;
        public static final int CardView_cardBackgroundColor = 0x2;
        public static final int CardView_cardCornerRadius = 0x3;
        public static final int CardView_cardElevation = 0x4;
        public static final int CardView_cardMaxElevation = 0x5;
        public static final int CardView_cardPreventCornerOverlap = 0x6;
        public static final int CardView_cardUseCompatPadding = 0x7;
        public static final int CardView_contentPadding = 0x8;
        public static final int CardView_contentPaddingBottom = 0x9;
        public static final int CardView_contentPaddingLeft = 0xa;
        public static final int CardView_contentPaddingRight = 0xb;
        public static final int CardView_contentPaddingTop = 0xc;
    }
}
