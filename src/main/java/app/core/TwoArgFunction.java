/*
 * A function of two objects that returns an object; launched blocks and holder work take this
 * form.
 */
package app.core;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
