/*
 * Provides a small undecorated status dialog with a white message line on a dark panel and,
 * optionally, a progress bar beneath it. The showBar flag given to the constructor is read once,
 * inside initUI, to decide whether the bar is added at all. startProgress shows the dialog, and
 * cancel or the Escape key disposes it. Dragging anywhere on the dialog moves it. setText updates
 * the message, and the two-argument form also sets the bar value.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

public class ProgressBar extends AbstractAIFDialog {

    private JLabel messageLabel;
    private JProgressBar progressBar;
    //是否显示进度
    private boolean showBar = false;

    public ProgressBar(Dimension dim) {
        super(false);
        initUI(dim);
    }

    public ProgressBar(AbstractAIFDialog pd, Dimension dimension) {
        super(pd, false);
        initUI(dimension);
    }

    public ProgressBar(Dimension dim, boolean showBar) {
        super(false);
        // Must be assigned before initUI, which reads it to decide whether the progress bar is
        // placed in the panel.
        this.showBar = showBar;
        initUI(dim);
    }

    public ProgressBar(AbstractAIFDialog pd, Dimension dimension, boolean showBar) {
        super(pd, false);
        this.showBar = showBar;
        initUI(dimension);
    }

    private void initUI(Dimension dim) {
        setLayout(new BorderLayout(0, 0));
        setUndecorated(true);
        JPanel main = new JPanel(new GridBagLayout());
        GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0);
        main.setBackground(new Color(53, 53, 53));
        if (dim != null) {
            this.setPreferredSize(dim);
        } else {
            // Without a size the dialog prefers 200 by 40 pixels.
            this.setPreferredSize(new Dimension(200, 40));
        }
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.white);
        progressBar = new JProgressBar();
        progressBar.setForeground(Color.black);
        main.add(messageLabel, s);
        // One constraint object is reused: the label takes row 0, then gridy is advanced so the
        // bar, if shown, sits in row 1 with no top inset.
        s.gridy++;
        s.insets = new Insets(0, 5, 2, 5);
        if (showBar) {
            main.add(progressBar, s);
        }
        this.add("Center", main);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disposeDialog();
            }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Dragging moves the dialog by the cursor's offset from the press point; e.g. pressing at
        // (10, 5) and dragging to (30, 8) shifts it 20 right and 3 down.
        MouseAdapter ma = new MouseAdapter() {
            private Point pressPoint = new Point();

            public void mousePressed(MouseEvent e) {
                pressPoint = e.getPoint();
            }

            public void mouseReleased(MouseEvent e) {
                pressPoint = new Point();
            }

            public void mouseDragged(MouseEvent e) {
                Rectangle r = ProgressBar.this.getBounds();
                ProgressBar.this.setLocation(r.x + (e.getX() - pressPoint.x),
                        r.y + (e.getY() - pressPoint.y));
            }
        };
        addMouseListener(ma);
        addMouseMotionListener(ma);
    }

    public void setText(String message) {
        System.out.println(message);
        messageLabel.setText(message);
    }

    public void setIndeterminate(boolean b) {
        progressBar.setIndeterminate(b);
    }

    public void setText(String txt, int percent) {
        setText(txt);
        // Only values above the bar's maximum are clamped here; with the default maximum of 100, a
        // percent of 150 is shown as 100. The message is also always printed to standard output.
        if (percent > progressBar.getMaximum()) {
            percent = progressBar.getMaximum();
        }
        progressBar.setValue(percent);
    }

    public void cancel() {
        disposeDialog();
    }

    public void startProgress() {
        showDialog();
    }
}
