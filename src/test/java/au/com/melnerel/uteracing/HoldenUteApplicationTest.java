/*
 * Checks that the application object Robolectric builds from the manifest is a
 * HoldenUteApplication, so the manifest names that class.
 */
package au.com.melnerel.uteracing;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoldenUteApplicationTest
{
	@Test
	public void androidCreatesTheApplicationFromTheManifest()
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof HoldenUteApplication);
	}
}
