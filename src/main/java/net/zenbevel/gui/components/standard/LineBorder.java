/*
 * Border with a separate thickness for each side, all in one color. The insets report those
 * thicknesses, and paintBorder fills each side with that many one-pixel lines.
 */
package net.zenbevel.gui.components.standard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public class LineBorder extends AbstractBorder{

	private static final long serialVersionUID = -56876337642003339L;
	/**
	 * Thicknesses in pixels; a side with zero or a negative value draws nothing.
	 */
	private int top, left, bottom, right;
	private Color borderColor;
	
	public LineBorder(int top, int left, int bottom,int right, Color borderColor){
		this.top=top;
		this.left=left;
		this.bottom=bottom;
		this.right=right;
		this.borderColor=borderColor;
	}
	
	
	public Insets getBorderInsets(final Component c) {
		return new Insets (top, left, bottom, right);
	}

	/**
	 * Fills the given Insets in place and returns it, so no new object is allocated.
	 */
	public Insets getBorderInsets(final Component c, final Insets insets) {
		insets.left = left;
		insets.top = top;
		insets.right = right;
		insets.bottom = bottom;
		return insets;
	}

	public void paintBorder(final Component comp, final Graphics g, final int x1, final int y1, final int x2, final int y2) {
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setColor(this.borderColor);

		// Lines stack inward from each edge. The top rows run y1 to y1+top-1, while the bottom
		// rows count up from y2-1: with y2=50 and bottom=2, rows 49 and 48 are drawn.
		if(top>0){
			for(int i=0; i<top;i++){
				g2d.drawLine(x1, y1+i, x2, y1+i);
			}
		}
		if(left>0){
			for(int i=0; i<left;i++){
				g2d.drawLine(x1+i, y1, x1+i, y2);
			}
		}
		if(bottom>0){
			for(int i=0; i<bottom;i++){
				g2d.drawLine(x1, y2-1-i, x2, y2-1-i);
			}
		}
		if(right>0){
			for(int i=0; i<right;i++){
				g2d.drawLine(x2-i-1, y1, x2-i-1, y2);
			}
		}
		
		g2d.dispose();

	}
	
}
