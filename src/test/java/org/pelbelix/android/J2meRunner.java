/*
 * Test runner that keeps MicroEmulator's classes out of Robolectric's instrumenting loader. The
 * J2ME classes and org.microemu then resolve through one loader and see the same types.
 */
package org.pelbelix.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs J2ME code under Robolectric: MicroEmulator's classes stay outside the sandbox, so the
 * javax.microedition classes (which the sandbox never takes) and org.microemu share one loader.
 */
public class J2meRunner extends RobolectricTestRunner {

	public J2meRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from Robolectric's own configuration for the method and adds only the exclusion
		// of the org.microemu package.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.microemu.").build();
	}
}
