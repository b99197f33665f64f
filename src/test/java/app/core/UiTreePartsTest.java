/*
 * Unit tests for the small node-tree types. They cover how PainterElement creates an ImageNode,
 * updates it and compares with others, and how ToggleTask adds and removes a HostNode's child.
 * They also cover KeyWrapper equality, the default sampler, default lifecycle callbacks and a
 * plain node.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SizeF;

import org.junit.Test;

public class UiTreePartsTest {
    @Test
    public void painterElementCreatesAndUpdatesImageNode() {
        ScaleMode fit = new ScaleMode();
        PainterSource small = new PainterSource(new SizeF(8, 8));
        PainterElement element = new PainterElement(small, fit, null);
        ImageNode node = (ImageNode) element.create();
        assertSame(small, node.painter);
        assertTrue(node.sizeToIntrinsics);
        assertEquals(1.0F, node.alpha, 0);

        new PainterElement(new PainterSource(new SizeF(8, 8)), fit, null).update(node);
        // The intrinsic size is the same even though the painter is new, so only a redraw is
        // flagged.
        assertFalse(node.measureInvalid);
        assertTrue(node.drawInvalid);
        new PainterElement(new PainterSource(new SizeF(16, 8)), fit, null).update(node);
        // A wider painter changes the intrinsic size, so measurement is flagged as well.
        assertTrue(node.measureInvalid);

        PainterElement same = new PainterElement(small, fit, null);
        // Equal elements hash alike. A different filter, or a new ScaleMode with its identity
        // equality, makes two elements unequal.
        assertEquals(element, same);
        assertEquals(element.hashCode(), same.hashCode());
        assertNotEquals(element, new PainterElement(small, fit, new TintFilter()));
        assertNotEquals(element, new PainterElement(small, new ScaleMode(), null));
    }

    @Test
    public void toggleTaskAddsChildOnceThenRemovesIt() {
        HostNode host = new HostNode(new SourceConfig(), true, 4f);
        NodeConfig config = new NodeConfig();
        host.locals.put(ConfigLocals.CONFIG, config);
        ToggleTask toggle = new ToggleTask(host, (byte) 1);
        toggle.run();
        ChildNode child = host.child;
        // A second run with the config still present keeps the same child and adds no second
        // delegate.
        toggle.run();
        assertSame(child, host.child);
        assertEquals(1, host.delegates.size());
        assertSame(host.source, child.source);
        assertSame(ObjectUtils.DEFAULT, child.configTask.run());

        // Removing the config makes the next run drop the child and its delegate and answer
        // UnitValue.INSTANCE.
        host.locals.remove(ConfigLocals.CONFIG);
        assertSame(UnitValue.INSTANCE, toggle.run());
        assertNull(host.child);
        assertTrue(host.delegates.isEmpty());
    }

    @Test
    public void keyWrappersAreEqualByKey() {
        EntryKey key = new EntryKey();
        KeyWrapper wrapper = new KeyWrapper(key);
        assertEquals(wrapper, new KeyWrapper(key));
        assertEquals(key.hashCode(), wrapper.hashCode());
        assertNotEquals(wrapper, new KeyWrapper(new EntryKey()));
        // A wrapper is not equal to the bare key, although their hash codes match.
        assertNotEquals(wrapper, key);
    }

    @Test
    public void defaultSamplerSeeksToZero() {
        SampleOutput output = new SampleOutput();
        // Seeking to 42 first shows that sample really resets the position.
        output.seek(42);
        DefaultSampler.DEFAULT.sample(new SampleScope(), new SampleChannel(), output, new TimingInfo(), new FrameOffset());
        assertEquals(0, output.position);
    }

    @Test
    public void lifecycleCallbacksDefaultToNoOps() {
        int[] starts = {0};
        LifecycleCallbacks callbacks = new LifecycleCallbacks() {
            @Override
            public void onStart() {
                starts[0]++;
            }
        };
        callbacks.onStart();
        callbacks.onStop();
        callbacks.onReset();
        // Only the overridden onStart counted; onStop and onReset ran as no-ops.
        assertEquals(1, starts[0]);
    }

    @Test
    public void placeholderNodeBehavesAsBaseNode() {
        PlaceholderNode node = new PlaceholderNode();
        // Nothing was provided, so the lookup under CONFIG answers null.
        assertNull(SharedUtils.readLocal(node, ConfigLocals.CONFIG));
        MeasureUtils.invalidateMeasure(node);
        CoreUtils.invalidateDraw(node);
        assertTrue(node.measureInvalid && node.drawInvalid);
    }
}
