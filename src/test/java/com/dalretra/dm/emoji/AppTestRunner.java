/*
 * Configures the Robolectric runner used by the app's tests. It keeps the com.caucho. and
 * io.moquette. packages out of Robolectric's instrumenting sandbox class loader. It also registers
 * two empty shadows, for TabHost and TabHost.TabSpec, ahead of any extra shadows the base runner
 * supplies. Both overrides start from the base runner's result and only add to it.
 */
package com.dalretra.dm.emoji;

import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric with Hessian left to the JVM's own class loader: Hessian checks its serializers through
 * every parent of the context class loader, and a second copy in the sandbox fails that check. The push
 * stand-in's MQTT broker (Moquette, with Netty) runs there too, as a server outside the app.
 * TabHost runs as Android's own: Robolectric's shadow of it puts each tab's label beside the tab bar,
 * where it measures 0 px wide, and leaves the bar empty.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starting from the base configuration keeps Robolectric's own defaults. The two packages
		// are then excluded on top of them.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").doNotAcquirePackage("io.moquette.").build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		// The TabHost shadows go first, then whatever the base runner returns, so none of the base
		// extras is dropped.
		List<Class<?>> shadows = new ArrayList<Class<?>>(Arrays.asList(FrameworkTabHost.class, FrameworkTabSpec.class));
		shadows.addAll(Arrays.asList(super.getExtraShadows(method)));
		return shadows.toArray(new Class<?>[0]);
	}

	/** No replaced methods: TabHost's own code runs. */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}
}
