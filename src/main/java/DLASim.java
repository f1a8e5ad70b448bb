/*
 * Simulates diffusion-limited aggregation on an N by N grid: particle 0 is fixed at the centre,
 * and the others start at random cells and random-walk until they land next to a fixed particle,
 * then freeze. All drawing goes to an off-screen image through bg, which is copied to the panel
 * through fg after each pass. The screen must be set up before the initial condition, because
 * setInitialCondition paints with bg and fg.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DLASim
{
	JFrame frame;
	JPanel panel;
	BufferedImage image;
	Graphics fg, bg;
	int screenW, screenH;
	final int N = 256;
	final int N2 = N/2;
	final int FIELD_ROWS = N+2;
	final int FIELD_COLS = N+2;
	Random rand;
	int particleNum = 5000;
	int particleDiameter = 2;
	int px[] = new int[particleNum];
	int py[] = new int[particleNum];
	boolean fix[] = new boolean[particleNum];

	public void initScreen()
	{
		screenW = N * particleDiameter;
		screenH = N * particleDiameter;

		frame = new JFrame();
		frame.setTitle("DLA Simulation");
		frame.setBounds(200,200,screenW,screenH);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		Container cont = frame.getContentPane();
		cont.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));			
		
		panel = new JPanel();
		panel.setPreferredSize(new Dimension(screenW, screenH));
		cont.add(panel);
		
		frame.pack();
		frame.setVisible(true);
		
		panel.setPreferredSize(new Dimension(screenW, screenH));
		frame.pack();
		
		// createImage needs a displayable panel, so the frame is packed and shown first; otherwise
		// image would be null.
		image = (BufferedImage)panel.createImage(screenW,screenH);
		fg = panel.getGraphics();
		bg = image.getGraphics();		
	}

	int clipInt(int x, int lower, int upper)
	{
		if (x < lower)
		{
			return lower;
		}
		else if (x > upper)
		{
			return upper;
		}
		else
		{
			return x;
		}
	}
	
	void setInitialCondition()
	{
		rand = new Random();
		for (int i=1; i<particleNum; i++)
		{
			px[i] = rand.nextInt(N);
			py[i] = rand.nextInt(N);
			fix[i] = false;
		}
		px[0] = N2;
		py[0] = N2;
		fix[0] = true;
		
		bg.setColor(Color.black);
		bg.fillRect(0, 0, screenW, screenH);
		fg.drawImage(image, 0, 0, panel);
	}
	public void drawParticle()
	{
		for (int k=0; k<particleNum; k++)
		{
			bg.setColor(Color.black);
			// Erase the particle's old disc in black before it may move.
			bg.fillOval(px[k]*particleDiameter, py[k]*particleDiameter, particleDiameter*2, particleDiameter*2);
			
			double theta = Math.random()*2.0*Math.PI;
			// Adding 0.5 before the int cast rounds the unit step. For example, px=10 and
			// theta=π/4 gives 10+0.707+0.5=11.2, so 11, a diagonal move.
			int x = (int) (px[k] + Math.cos(theta) + 0.5);
			int y = (int) (py[k] + Math.sin(theta) + 0.5);

			// a particle sticks once it is next to (squared distance <= 2) any fixed particle
			for (int i=0; i<particleNum; i++)
			{
				if (fix[i])
				{
					// A squared distance of at most 2 covers the same cell and all eight
					// neighbours; a diagonal neighbour gives 1+1=2.
					int dist = (px[i]-px[k])*(px[i]-px[k]) + (py[i]-py[k])*(py[i]-py[k]);
					if (dist <= 2) 
					{
						fix[k] = true;
					}
				}
			}
			if (!fix[k])
			{
				// clipInt keeps the walker inside 0..N-1, so a step off the edge leaves it on the
				// border.
				px[k] = clipInt(x,0,N-1);
				py[k] = clipInt(y,0,N-1);
			}
			
			if (!fix[k])
			{
				bg.setColor(Color.white);
				bg.fillOval(px[k]*particleDiameter, py[k]*particleDiameter, particleDiameter*2, particleDiameter*2);
			}
			else
			{
				bg.setColor(Color.red);
				bg.fillOval(px[k]*particleDiameter, py[k]*particleDiameter, particleDiameter*2, particleDiameter*2);				
			}
		}
		fg.drawImage(image, 0, 0, panel);
	}

	public DLASim()
	{
		initScreen();
		setInitialCondition();
		drawParticle();
		
		// Each pass moves every unfixed particle by one step, on the main thread, with no end.
		while(true)
		{
			drawParticle();
		}
	}
	
	public static void main(String args[])
	{
		new DLASim();
	}
}
