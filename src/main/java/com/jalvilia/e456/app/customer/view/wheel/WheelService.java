package com.jalvilia.e456.app.customer.view.wheel;

/**
 * Fills a WheelView with a run of whole numbers.
 */
public class WheelService {

	/**
	 * Shows the numbers min to max on the wheel, so index i stands for min + i, and turns it to
	 * currentIndex.
	 * @param max          last number, included
	 * @param min          first number, at index 0
	 * @param currentIndex index shown first
	 * @param label        text drawn after the current number
	 * @param size         height of one row in pixels
	 */
	public static void setBinInt(WheelView wheel, int max, int min, int currentIndex, String label, int size) {
		wheel.setAdapter(new NumberAdapter(min, max));
		wheel.setLabel(label);
		wheel.setItemHeight(size);
		wheel.setCurrentItem(currentIndex);
	}

	/**
	 * The numbers min to max as wheel items.
	 */
	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;

		NumberAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
		}
	}
}
