/*
 * Gives a button a hover border. With a button attached through setButton, its border is painted
 * while the pointer is over the component this listener is on and hidden when the pointer leaves.
 * Other mouse events have no effect.
 */
package org.drarimex.client.app.common;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

public class CMISMouseListener implements MouseListener
{
	/** Attached button if necessary. */
	JButton button;
	
	public CMISMouseListener()
	{
	}
	
	public void setButton( JButton buttonClicked )
	{
		this.button = buttonClicked;
	}
	
  	/**
  	 * MouseListener event.
  	 */
  	public void mouseClicked(MouseEvent e) 
  	{
  		if(e.getClickCount() >= 2)
  		{
  		}
  	}
  	
  	/**
  	 * MouseListener event.
  	 */
  	public void mouseEntered(MouseEvent e) 
	{
  		// With no attached button, entering and leaving change nothing.
  		if(button != null)
  		{
  			button.setBorderPainted(true);
	  	}
  	}
  	
  	/**
  	 * MouseListener event.
  	 */
  	public void mouseExited(MouseEvent e) 
	{
  		if(button != null)
  		{
  			button.setBorderPainted(false);
  		}
  	}
  	
  	/**
  	 * MouseListener event.
  	 */
  	public void mousePressed(MouseEvent e) {}
  	
  	/**
  	 * MouseListener event.
  	 */
  	public void mouseReleased(MouseEvent e) {}
  	
  	
  	public void deliverAction()
  	{
  	}


}
