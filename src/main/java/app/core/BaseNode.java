/*
 * Shared state of every node: values provided under identity keys, plus flags telling whether it
 * must be measured again or drawn again.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every node: the values provided to it, by key, and whether its measure and its draw
 * are invalid.
 */
public class BaseNode {
    public final Map<Object, Object> locals = new HashMap<>();
    public boolean measureInvalid;
    public boolean drawInvalid;
}
