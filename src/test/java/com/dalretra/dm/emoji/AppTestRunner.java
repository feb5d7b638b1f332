package com.dalretra.dm.emoji;

import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with Hessian left to the JVM's own class loader: Hessian checks its serializers through
 * every parent of the context class loader, and a second copy in the sandbox fails that check.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * The application sends its start-up requests while it is created, before a test's own set-up
	 * starts the stand-in server: unless the setting is made, it names a free local port (where
	 * StandInServer.startForSetting then starts), so they never go to the addresses the code names.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		if (System.getProperty("app.server") == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				System.setProperty("app.server", "http://127.0.0.1:" + free.getLocalPort());
			}
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").build();
	}
}
