/*
 * Defines a closed set of four tab destinations. Each one pairs a navigation graph XML resource
 * with the ID passed as menuId, through the shared constructor. Each subclass fixes a tabPosition
 * from 0 to 3, and equality and hashing use only the subclass and that position. As a result, any
 * two instances of one subclass are equal and hash alike, so fresh instances work as map keys or
 * for comparison.
 */
package ui.tabs;

import com.axmobileapps.boltbrowser.R;

public abstract class TabDestination {
	public final static class BrowserTab extends TabDestination {
		/**
		 * Constant, so every BrowserTab has position 0 and hash 0.
		 */
		public final int tabPosition = 0;

		@Override
		public final String toString() {
			return "BROWSER(tabPosition=" + tabPosition + ')';
		}

		public BrowserTab() {
			// The graph resource and the menuId share a name, tying the tab's graph to its menu
			// entry.
			super(R.xml.browser_nav_graph, R.id.browser_nav_graph);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof BrowserTab)) {
				return false;
			} else {
				BrowserTab otherTab = (BrowserTab) other;
				// Both sides hold the constant 0, so this is true for any BrowserTab.
				return this.tabPosition == otherTab.tabPosition;
			}
		}

		@Override
		public final int hashCode() {
			return this.tabPosition;
		}
	}

	public final static class OtherTab extends TabDestination {
		/**
		 * Position 1, distinct from the other three, so the hash codes 0 to 3 never collide.
		 */
		public final int tabPosition = 1;

		@Override
		public final String toString() {
			return "OTHER(tabPosition=" + tabPosition + ')';
		}

		public OtherTab() {
			super(R.xml.other_nav_graph, R.id.other_nav_graph);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof OtherTab)) {
				return false;
			} else {
				OtherTab otherTab = (OtherTab) other;
				return this.tabPosition == otherTab.tabPosition;
			}
		}

		@Override
		public final int hashCode() {
			return this.tabPosition;
		}
	}

	public final static class CloudTab extends TabDestination {
		/**
		 * Position 2; equals and hashCode follow the same pattern as BrowserTab.
		 */
		public final int tabPosition = 2;

		@Override
		public final String toString() {
			return "CLOUD(tabPosition=" + tabPosition + ')';
		}

		public CloudTab() {
			super(R.xml.cloud_nav_graph, R.id.cloud_nav_graph);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof CloudTab)) {
				return false;
			} else {
				CloudTab otherTab = (CloudTab) other;
				return this.tabPosition == otherTab.tabPosition;
			}
		}

		@Override
		public final int hashCode() {
			return this.tabPosition;
		}
	}

	public final static class SettingsTab extends TabDestination {
		/**
		 * Position 3, the last of the four.
		 */
		public final int tabPosition = 3;

		@Override
		public final String toString() {
			return "SETTINGS(tabPosition=" + tabPosition + ')';
		}

		public SettingsTab() {
			super(R.xml.settings_nav_graph, R.id.settings_nav_graph);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof SettingsTab)) {
				return false;
			} else {
				SettingsTab otherTab = (SettingsTab) other;
				return this.tabPosition == otherTab.tabPosition;
			}
		}

		@Override
		public final int hashCode() {
			return this.tabPosition;
		}
	}

	/**
	 * XML navigation graph resource that the tab loads.
	 */
	public final int navGraphRes;
	/**
	 * Resource ID that the subclasses pass from the graph ID of the same name.
	 */
	public final int menuId;

	public TabDestination(int navGraphRes, int menuId) {
		this.navGraphRes = navGraphRes;
		this.menuId = menuId;
	}
}
