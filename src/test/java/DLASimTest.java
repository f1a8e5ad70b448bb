/*
 * Tests DLASim by building a subclass whose drawParticle hook saves the instance in a static field
 * and throws after a set number of calls, ending construction. The test then checks the saved
 * state: where the seed sits, that the fixed particles form one cluster, that positions stay in
 * range, and which colours appear in the image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DLASimTest
{
	static DLASim sim;

	// Runs the constructor's endless loop for a fixed number of passes, then leaves it.
	static class Stopped extends DLASim
	{
		int passes;

		@Override
		public void drawParticle()
		{
			super.drawParticle();
			// The constructor never returns, so `new Stopped()` yields no reference and the
			// instance has to be saved here.
			sim = this;
			if (++passes == 100)
			{
				throw new IllegalStateException("stop");
			}
		}
	}

	@Test
	public void clusterGrowsFromTheSeed()
	{
		try
		{
			new Stopped();
			fail();
		}
		catch (IllegalStateException e)
		{
		}
		assertTrue(sim.fix[0]);
		assertEquals(sim.N2, sim.px[0]);
		assertEquals(sim.N2, sim.py[0]);

		// Every fixed particle is reached from the seed through fixed ones at squared distance <= 2.
		boolean joined[] = new boolean[sim.particleNum];
		joined[0] = true;
		int stuck = 0;
		// Repeats whole passes until none adds a particle, so a chain found in any order is fully
		// joined; a squared distance of 2 or less takes in all eight neighbours, for example dx=1,
		// dy=1 gives 2.
		for (boolean grew = true; grew; )
		{
			grew = false;
			for (int k=0; k<sim.particleNum; k++)
			{
				for (int i=0; i<sim.particleNum && sim.fix[k] && !joined[k]; i++)
				{
					int dx = sim.px[i]-sim.px[k], dy = sim.py[i]-sim.py[k];
					if (joined[i] && dx*dx + dy*dy <= 2)
					{
						joined[k] = grew = true;
						stuck++;
					}
				}
			}
		}
		assertTrue(stuck > 0);
		for (int k=0; k<sim.particleNum; k++)
		{
			// Particles that are not fixed can never be joined, so this fails only for a fixed
			// particle cut off from the seed's cluster.
			assertEquals(sim.fix[k], joined[k]);
			assertTrue(sim.px[k] >= 0 && sim.px[k] < sim.N && sim.py[k] >= 0 && sim.py[k] < sim.N);
		}

		boolean red = false, white = false;
		for (int x=0; x<sim.screenW; x++)
		{
			for (int y=0; y<sim.screenH; y++)
			{
				int rgb = sim.image.getRGB(x, y) & 0xffffff;
				red |= rgb == 0xff0000;
				white |= rgb == 0xffffff;
			}
		}
		assertTrue(red && white);
		sim.frame.dispose();
	}
}
