package com.oblera.spain.parallaxlayerlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layout_parallaxEnabled = 2130903320;
        public static final int layout_parallaxIncrementMultiplier = 2130903321;
        public static final int layout_parallaxZIndex = 2130903322;
        public static final int parallaxOffsetBase = 2130903357;
        public static final int parallaxOffsetIncrement = 2130903358;
        public static final int parallaxScaleHorizontal = 2130903359;
        public static final int parallaxScaleVertical = 2130903360;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] ParallaxLayerLayout =
                {R.attr.parallaxOffsetBase, R.attr.parallaxOffsetIncrement, R.attr
                        .parallaxScaleHorizontal, R.attr.parallaxScaleVertical};
        public static final int[] ParallaxLayerLayout_LayoutParams =
                {R.attr.layout_parallaxEnabled, R.attr.layout_parallaxIncrementMultiplier, R.attr
                        .layout_parallaxZIndex};
        public static int ParallaxLayerLayout_LayoutParams_layout_parallaxEnabled;
        public static int ParallaxLayerLayout_LayoutParams_layout_parallaxIncrementMultiplier = 1;
        public static int ParallaxLayerLayout_LayoutParams_layout_parallaxZIndex = 2;
        public static int ParallaxLayerLayout_parallaxOffsetBase;
        public static int ParallaxLayerLayout_parallaxOffsetIncrement = 1;
        public static int ParallaxLayerLayout_parallaxScaleHorizontal = 2;
        public static int ParallaxLayerLayout_parallaxScaleVertical = 3;

        private styleable() {
        }
    }
}
