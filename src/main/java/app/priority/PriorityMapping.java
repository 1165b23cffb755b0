package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

/**
 * Static class for conversion between int and {@link Priority} enum values.
 */
public final class PriorityMapping {
    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        for (Priority level : valueByPriority.keySet()) {
            // SparseArray.append is meant for keys added in increasing order. HashMap iteration
            // order is not guaranteed, but append falls back to an ordinary put when a key is out
            // of order, so the result is still correct.
            priorityByValue.append(valueByPriority.get(level), level);
        }
    }

    /**
     * Gets the matching int value for the given Priority level.
     *
     * @throws IllegalStateException if PriorityMapping is missing known
     * Priority values.
     */
    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            // Thrown only when a Priority constant has no entry in the static block.
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Gets the matching Priority level for the given int value.
     *
     * @throws IllegalArgumentException if value does not match an
     * existing Priority value.
     */
    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            // Any int other than 0, 1 or 2 is rejected.
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
