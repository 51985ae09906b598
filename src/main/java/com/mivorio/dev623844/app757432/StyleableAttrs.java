package com.mivorio.dev623844.app757432;

public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class ViewStyleables {
        /** 0 fitMode, 1 heightRatio, 2 parentViewId, 3 widthRatio */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private ViewStyleables() {
        }
    }
}
