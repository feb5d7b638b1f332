package com.dalretra.dm.emoji;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with Hessian left to the JVM's own class loader: Hessian checks its serializers through
 * every parent of the context class loader, and a second copy in the sandbox fails that check. The push
 * stand-in's MQTT broker (Moquette, with Netty) runs there too, as a server outside the app.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").doNotAcquirePackage("io.moquette.").build();
	}
}
