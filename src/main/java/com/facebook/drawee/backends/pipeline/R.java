package com.facebook.drawee.backends.pipeline;

import com.ixdevel.res.RR;

public final class R extends RR {
	private R() {}

	public static final class attr {
		private attr() {}
		public static int viewAspectRatio = get("attr", "viewAspectRatio");
		public static int roundingBorderWidth = get("attr",
				"roundingBorderWidth");
		public static int roundingBorderPadding = get("attr",
				"roundingBorderPadding");
		public static int roundingBorderColor = get("attr", "roundingBorderColor");
		public static int roundedCornerRadius = get("attr", "roundedCornerRadius");
		public static int roundWithOverlayColor = get("attr",
				"roundWithOverlayColor");
		public static int roundTopRight = get("attr", "roundTopRight");
		public static int roundTopLeft = get("attr", "roundTopLeft");
		public static int roundBottomRight = get("attr", "roundBottomRight");
		public static int roundBottomLeft = get("attr", "roundBottomLeft");
		public static int roundAsCircle = get("attr", "roundAsCircle");
		public static int retryImageScaleType = get("attr",
				"retryImageScaleType");
		public static int retryImage = get("attr", "retryImage");
		public static int progressBarImageScaleType = get("attr",
				"progressBarImageScaleType");
		public static int progressBarImage = get("attr", "progressBarImage");
		public static int progressBarAutoRotateInterval = get("attr",
				"progressBarAutoRotateInterval");
		public static int pressedStateOverlayImage = get("attr",
				"pressedStateOverlayImage");
		public static int placeholderImageScaleType = get("attr",
				"placeholderImageScaleType");
		public static int placeholderImage = get("attr", "placeholderImage");
		public static int overlayImage = get("attr", "overlayImage");
		public static int failureImageScaleType = get("attr",
				"failureImageScaleType");
		public static int failureImage = get("attr", "failureImage");
		public static int fadeDuration = get("attr", "fadeDuration");
		public static int backgroundImage = get("attr", "backgroundImage");
		public static int actualImageUri = get("attr", "actualImageUri");
		public static int actualImageScaleType = get("attr",
				"actualImageScaleType");
	}

	public static final class id {
		private id() {}
		public static int centerCrop = get("id", "centerCrop");
		public static int focusCrop = get("id", "focusCrop");
		public static int center = get("id", "center");
		public static int centerInside = get("id", "centerInside");
		public static int fitCenter = get("id", "fitCenter");
		public static int fitXY = get("id", "fitXY");
		public static int fitStart = get("id", "fitStart");
		public static int fitEnd = get("id", "fitEnd");
		public static int none = get("id", "none");
	}

	public static final class styleable {
		private styleable() {}
		public static int GenericDraweeHierarchy_viewAspectRatio = 24;
		public static int GenericDraweeHierarchy_roundingBorderWidth = 23;
		public static int GenericDraweeHierarchy_roundingBorderPadding = 22;
		public static int GenericDraweeHierarchy_roundingBorderColor = 21;
		public static int GenericDraweeHierarchy_roundedCornerRadius = 20;
		public static int GenericDraweeHierarchy_roundWithOverlayColor = 19;
		public static int GenericDraweeHierarchy_roundTopRight = 18;
		public static int GenericDraweeHierarchy_roundTopLeft = 17;
		public static int GenericDraweeHierarchy_roundBottomRight = 16;
		public static int GenericDraweeHierarchy_roundBottomLeft = 15;
		public static int GenericDraweeHierarchy_roundAsCircle = 14;
		public static int GenericDraweeHierarchy_retryImageScaleType = 13;
		public static int GenericDraweeHierarchy_retryImage = 12;
		public static int GenericDraweeHierarchy_progressBarImageScaleType = 11;
		public static int GenericDraweeHierarchy_progressBarImage = 10;
		public static int GenericDraweeHierarchy_progressBarAutoRotateInterval = 9;
		public static int GenericDraweeHierarchy_pressedStateOverlayImage = 8;
		public static int GenericDraweeHierarchy_placeholderImageScaleType = 7;
		public static int GenericDraweeHierarchy_placeholderImage = 6;
		public static int GenericDraweeHierarchy_overlayImage = 5;
		public static int GenericDraweeHierarchy_failureImageScaleType = 4;
		public static int GenericDraweeHierarchy_failureImage = 3;
		public static int GenericDraweeHierarchy_fadeDuration = 2;
		public static int GenericDraweeHierarchy_backgroundImage = 1;
		public static int GenericDraweeHierarchy_actualImageScaleType = 0;
		public static int[] GenericDraweeHierarchy = new int[] {
				get("attr", "actualImageScaleType"),
				get("attr", "backgroundImage"), get("attr", "fadeDuration"),
				get("attr", "failureImage"),
				get("attr", "failureImageScaleType"),
				get("attr", "overlayImage"), get("attr", "placeholderImage"),
				get("attr", "placeholderImageScaleType"),
				get("attr", "pressedStateOverlayImage"),
				get("attr", "progressBarAutoRotateInterval"),
				get("attr", "progressBarImage"),
				get("attr", "progressBarImageScaleType"),
				get("attr", "retryImage"), get("attr", "retryImageScaleType"),
				get("attr", "roundAsCircle"),
				get("attr", "roundBottomLeft"),
				get("attr", "roundBottomRight"), get("attr", "roundTopLeft"),
				get("attr", "roundTopRight"),
				get("attr", "roundWithOverlayColor"),
				get("attr", "roundedCornerRadius"),
				get("attr", "roundingBorderColor"),
				get("attr", "roundingBorderPadding"),
				get("attr", "roundingBorderWidth"),
				get("attr", "viewAspectRatio"), };
		public static int SimpleDraweeView_actualImageUri = 0;
		public static int[] SimpleDraweeView = new int[] { get("attr",
				"actualImageUri") };
	}
}
