/*
 * Contract for a condition editor card: bind its views, then save with a time value.
 */
package app.condition;

public interface ConditionModule {
    void bindView();

    boolean save(int time);
}
