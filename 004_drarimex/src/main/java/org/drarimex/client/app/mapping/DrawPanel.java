/*
 * Builds a fixed strip of eleven icon buttons that control how the shared ImagePanel responds to
 * the user. Each shape button sets a crosshair cursor, drawing mode and a primitive code on the
 * panel. The selection button changes the mode only. The color button opens a chooser and applies
 * the chosen color to both fill and line. A key listener on the polygon button copies the shift
 * key state to the panel, and releasing shift asks the panel to draw the polygon.
 */
package org.drarimex.client.app.mapping;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.drarimex.client.component.common.CMISImageIcon;

public class DrawPanel extends JPanel {

	/**
	 * This is the one panel every handler acts on. It must be non-null, since each handler calls
	 * it without a check.
	 */
	ImagePanel imagePanel;

	JToggleButton TextButton, PenButton, CircleButton, FillCircleButton, RectangleButton, FillRectangleButton, FillPolygonButton, LineButton, PointButton;

	JButton ColorButton;

	JToggleButton SelectionButton;

	public DrawPanel(ImagePanel p) {
		imagePanel = p;
		// With a null layout nothing is sized automatically, so each button needs its explicit
		// setBounds below or it does not appear. The strip itself sits at 0,505 in its parent's
		// coordinates and is 640 wide and 25 high.
		this.setLayout(null);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.setBounds(0, 505, 640, 25);

		TextButton = new JToggleButton(new CMISImageIcon("images/gis/text.gif"));
		TextButton.setToolTipText("Text");
		this.add(TextButton);
		// Each button is 25 by 25 and sits at x = 25 times its position in the row, from 0 for
		// Text to 250 for Selection.
		TextButton.setBounds(0, 0, 25, 25);

		PenButton = new JToggleButton(new CMISImageIcon("images/gis/draw.gif"));
		PenButton.setToolTipText("Pen");
		this.add(PenButton);
		PenButton.setBounds(25, 0, 25, 25);

		CircleButton = new JToggleButton(new CMISImageIcon("images/gis/circle.gif"));
		CircleButton.setToolTipText("Circle");
		this.add(CircleButton);
		CircleButton.setBounds(50, 0, 25, 25);

		FillCircleButton = new JToggleButton(new CMISImageIcon("images/gis/fillcircle.gif"));
		FillCircleButton.setToolTipText("Fill Circle");
		this.add(FillCircleButton);
		FillCircleButton.setBounds(75, 0, 25, 25);

		RectangleButton = new JToggleButton(new CMISImageIcon("images/gis/rect.gif"));
		RectangleButton.setToolTipText("Rectangle");
		this.add(RectangleButton);
		RectangleButton.setBounds(100, 0, 25, 25);

		FillRectangleButton = new JToggleButton(new CMISImageIcon("images/gis/fillrect.gif"));
		FillRectangleButton.setToolTipText("Fill Rectangle");
		this.add(FillRectangleButton);
		FillRectangleButton.setBounds(125, 0, 25, 25);

		FillPolygonButton = new JToggleButton(new CMISImageIcon("images/gis/poly.gif"));
		FillPolygonButton.setToolTipText("Hold down the shift key while clicking various points to draw polygon");
		this.add(FillPolygonButton);
		FillPolygonButton.setBounds(150, 0, 25, 25);

		LineButton = new JToggleButton(new CMISImageIcon("images/gis/line.gif"));
		LineButton.setToolTipText("Line");
		this.add(LineButton);
		LineButton.setBounds(175, 0, 25, 25);

		PointButton = new JToggleButton(new CMISImageIcon("images/gis/point.gif"));
		PointButton.setToolTipText("Point");
		this.add(PointButton);
		PointButton.setBounds(200, 0, 25, 25);

		ColorButton = new JButton(new CMISImageIcon("images/gis/COLOR.gif"));
		ColorButton.setToolTipText("Color Picker");
		this.add(ColorButton);
		ColorButton.setBounds(225, 0, 25, 25);

		SelectionButton = new JToggleButton(new CMISImageIcon("images/gis/select.gif"));
		SelectionButton.setToolTipText("Selection");
		this.add(SelectionButton);
		SelectionButton.setBounds(250, 0, 25, 25);

		// The buttons show only an icon, so the name and description give assistive technology a
		// text label for each one.
		TextButton.getAccessibleContext().setAccessibleName("button for Text");
		TextButton.getAccessibleContext().setAccessibleDescription("button for Text");
		PenButton.getAccessibleContext().setAccessibleName("button for Pen");
		PenButton.getAccessibleContext().setAccessibleDescription("button for Pen");
		CircleButton.getAccessibleContext().setAccessibleName("button for Circle");
		CircleButton.getAccessibleContext().setAccessibleDescription("button for Circle");
		FillCircleButton.getAccessibleContext().setAccessibleName("button for FillCircle");
		FillCircleButton.getAccessibleContext().setAccessibleDescription("button for FillCircle");
		RectangleButton.getAccessibleContext().setAccessibleName("button for Rectangle");
		RectangleButton.getAccessibleContext().setAccessibleDescription("button for Rectangle");
		FillRectangleButton.getAccessibleContext().setAccessibleName("button for FillRectangle");
		FillRectangleButton.getAccessibleContext().setAccessibleDescription("button for FillRectangle");
		FillPolygonButton.getAccessibleContext().setAccessibleName("button for FillPolygon");
		FillPolygonButton.getAccessibleContext().setAccessibleDescription("button for FillPolygon");
		LineButton.getAccessibleContext().setAccessibleName("button for Line");
		LineButton.getAccessibleContext().setAccessibleDescription("button for Line");
		PointButton.getAccessibleContext().setAccessibleName("button for Point");
		PointButton.getAccessibleContext().setAccessibleDescription("button for Point");
		ColorButton.getAccessibleContext().setAccessibleName("button for Color");
		ColorButton.getAccessibleContext().setAccessibleDescription("button for Color");
		SelectionButton.getAccessibleContext().setAccessibleName("button for Selection");
		SelectionButton.getAccessibleContext().setAccessibleDescription("button for Selection");

		// One SymAction instance serves all eleven buttons. KeyAction is added only to the polygon
		// button, so shift events reach the panel only while that button has keyboard focus.
		SymAction lSymAction = new SymAction();
		KeyAction keyAction = new KeyAction();
		PointButton.addActionListener(lSymAction);
		TextButton.addActionListener(lSymAction);
		FillRectangleButton.addActionListener(lSymAction);
		RectangleButton.addActionListener(lSymAction);
		FillCircleButton.addActionListener(lSymAction);
		FillPolygonButton.addActionListener(lSymAction);

		FillPolygonButton.addKeyListener(keyAction);

		CircleButton.addActionListener(lSymAction);
		LineButton.addActionListener(lSymAction);
		PenButton.addActionListener(lSymAction);
		ColorButton.addActionListener(lSymAction);
		SelectionButton.addActionListener(lSymAction);

	}

	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			// Sources are matched by reference against the button fields. An event from any
			// component not listed in this chain is ignored.
			Object object = event.getSource();
			if (object == FillRectangleButton) {
				FillRectangleButton_actionPerformed(event);
			} else if (object == FillCircleButton) {
				FillCircleButton_actionPerformed(event);
			} else if (object == PointButton) {
				PointButton_actionPerformed(event);
			} else if (object == TextButton) {
				TextButton_actionPerformed(event);
			} else if (object == RectangleButton) {
				RectangleButton_actionPerformed(event);
			} else if (object == CircleButton) {
				CircleButton_actionPerformed(event);
			} else if (object == FillPolygonButton) {
				FillPolygonButton_actionPerformed(event);
			} else if (object == LineButton) {
				LineButton_actionPerformed(event);
			} else if (object == PenButton) {
				PenButton_actionPerformed(event);
			} else if (object == SelectionButton) {
				SelectionButton_actionPerformed(event);
			} else if (object == ColorButton) {
				ColorButton_actionPerformed(event);
			}
		}
	}

	// mode 201 = drawing, 205 = selection; the primitive codes select the shape to draw

	void PointButton_actionPerformed(ActionEvent event) {
		// The shape handlers differ only in the primitive code they pass; all nine codes are
		// distinct: 100, 101, 102, 103, 105, 106, 107, 108 and 109. Each handler sets the
		// crosshair cursor and the mode before the primitive.
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(108);
	}

	void TextButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(109);
	}

	void FillRectangleButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(101);
	}

	void FillCircleButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(103);
	}

	void RectangleButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(100);
	}

	void CircleButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(102);
	}

	void LineButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(106);
	}

	void PenButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(107);
	}

	void FillPolygonButton_actionPerformed(ActionEvent event) {
		imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		imagePanel.setMode(201);
		imagePanel.setPrimitive(105);
	}

	void SelectionButton_actionPerformed(ActionEvent event) {
		// This handler sets no primitive, so the one chosen by the last shape button stays set on
		// the panel.
		imagePanel.setCursor(Cursor.getDefaultCursor());
		imagePanel.setMode(205);
	}

	//*****************************************************
	/**
	 * Puts up a color picker and sets the line and shape fills with
	 * new values.
	 */
	//-----------------------------------------------------
	public void ColorButton_actionPerformed(java.awt.event.ActionEvent event) {

		// The hidden Frame exists only to own the chooser and is disposed after it.
		Frame owner = new Frame();
		ColorChooser frame = new ColorChooser(owner, "Color Chooser", true);
		frame.getAccessibleContext().setAccessibleName("color chooser");
		frame.getAccessibleContext().setAccessibleDescription("color chooser");
		// The chooser opens showing the panel's current fill color.
		frame.setColor(imagePanel.getDefaultFillColor());
		frame.setVisible(true);
		// The color is read as soon as setVisible returns, so this relies on the chooser blocking
		// until it is closed. The one chosen color then becomes both the fill and the line color.
		imagePanel.setDefaultFillColor(frame.getColor());
		imagePanel.setDefaultLineColor(frame.getColor());
		frame.dispose();
		owner.dispose();


	}
//*****************************************************
	/**
	 * Marks the shift key as held while polygon points are being clicked.
	 */
//-----------------------------------------------------
	void keyPressed_actionPerformed(java.awt.event.KeyEvent event) {

		// Holding shift can repeat the press event, and each repeat only sets the flag to true
		// again. Every other key is passed to the panel's inherited key processing.
		if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
			imagePanel.setShiftDown(true);
		} else {
			super.processKeyEvent(event); // default behaviour
		}

	}
	//*****************************************************
	/**
	 * Releasing the shift key closes and draws the polygon.
	 */
//-----------------------------------------------------
	void keyReleased_actionPerformed(java.awt.event.KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
			// The flag is cleared before drawPolygon is called. Every shift release makes one
			// drawPolygon call, however many points have been clicked.
			imagePanel.setShiftDown(false);
			imagePanel.drawPolygon();
		} else {
			super.processKeyEvent(event); // default behaviour
		}
	}
	class KeyAction implements KeyListener {

		public void keyPressed(KeyEvent event) {
			// Press and release are both forwarded. keyTyped stays empty because only the shift
			// key code is checked.
			keyPressed_actionPerformed(event);

		}

		public void keyReleased(KeyEvent event) {
			keyReleased_actionPerformed(event);
		}

		public void keyTyped(KeyEvent event) {

		}

	}

}
