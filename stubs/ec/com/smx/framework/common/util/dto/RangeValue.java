/*
 * Stand-in for the common utilities module of the framework (not available here): a range from a
 * bottom to a top value.
 */
package ec.com.smx.framework.common.util.dto;

public class RangeValue<T> {

	private final T bottomValue;

	private final T topValue;

	public RangeValue(T bottomValue, T topValue) {
		this.bottomValue = bottomValue;
		this.topValue = topValue;
	}

	public T getBottomValue() {
		return bottomValue;
	}

	public T getTopValue() {
		return topValue;
	}
}
