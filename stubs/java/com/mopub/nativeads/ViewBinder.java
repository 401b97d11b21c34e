// Stand-in for the MoPub ads SDK's ViewBinder: the ad cell's layout and view ids. No ads are
// rendered, so the ids are not kept.
package com.mopub.nativeads;

public class ViewBinder {

	public static final class Builder {

		public Builder(int layoutId) {
		}

		public Builder titleId(int id) {
			return this;
		}

		public Builder textId(int id) {
			return this;
		}

		public Builder mainImageId(int id) {
			return this;
		}

		public Builder callToActionId(int id) {
			return this;
		}

		public Builder iconImageId(int id) {
			return this;
		}

		public ViewBinder build() {
			return new ViewBinder();
		}
	}
}
