/*
 * Shows a connection arrow with the active server's speed and remaining replication bytes in two
 * label rows above it, and a red mount-point-changed label below it that is hidden until needed.
 * setCnntState and setCnntTargetState feed refreshDetailPanel. It flips the cached mount-point
 * flag atomically and posts label updates to the Swing event thread only when the flag or the
 * speed and left values changed. Layout is done in relocation, which runs on every repaint call
 * and places the speed/left panel, the arrow and line, and the warning label from top to bottom.
 * Empty relocationChild leaves layout entirely to this repaint path.
 */
package view;

import Interface.LangauageObserver;

import gui.GuiMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import rose.RLine;

import struct.struct_connection_status;
import struct.struct_target_connection_status;

import sys.SysDefine;

import util.RoseObject;

public class ViewAtomicConnectionEx2 extends ViewAtomicConnection 
implements LangauageObserver {
	
	private static final long serialVersionUID = 1L;
	private static final long KB = 1000L;
	private static final long MB = KB * 1000L;
	private static final long GB = MB * 1000L;
	private static final long TB = GB * 1000L;
	private static final int H_GAP = 5;
	
	private JPanel pnlSpeedAndLeft = new JPanel();
	private JLabel lbForSpeed = new JLabel();	
	private JLabel lbSpeed = new JLabel();	
	private JLabel lbForLeft = new JLabel();	
	private JLabel lbLeft = new JLabel();
	/**
	 * Label for display mount point any changes
	 */
	private JLabel lbMntChanged = new JLabel();
	
	
	/**
	 * Volatile because they are written by status updates and read on the event thread inside the
	 * posted Runnable. The label therefore shows the latest values at the time it runs, not at the
	 * time it was scheduled.
	 */
	private volatile long speed = 0;
	private volatile long left = 0;
	private AtomicBoolean isMntPointChanged = new AtomicBoolean(false);
	
	public ViewAtomicConnectionEx2(String cnnt_name, ViewClusterUnit cluster_unit) {
		super(cnnt_name, cluster_unit);
		installComponents();
		initComponents();
		GuiMain.registerLanguageObserver(this);
	}
	
	public void setCnntState(int cluSrvId
			, int cnnt_id, int cnnt_state, int trans_state
			, struct_connection_status src_status){
		super.setCnntState(cluSrvId, cnnt_id, cnnt_state, 
				trans_state, src_status);
		// speed and left bytes belong to current active server now.
		if(isActSrvId(cluSrvId)){
			refreshDetailPanel(isMountPointChanged()
					, refreshSpeedAndLeftBytes(src_status));
		}
	}
	
	public void setCnntTargetState(int server_id, struct_target_connection_status tgt_status){
		super.setCnntTargetState(server_id, tgt_status);
		// refresh the mount point state for a server that is not the active one
		if(! isActSrvId(server_id)){
			refreshDetailPanel(isMountPointChanged(), false);
		}
	}
	
	private void refreshDetailPanel(final boolean isMntPointChanged, boolean speedAndLeftChanged){
		// update only when the mount point state flips or speed/left changed
		boolean updated = false;
		// compareAndSet succeeds only when the cached flag holds the opposite value, so it both
		// detects a state flip and records it in one atomic step.
		if(this.isMntPointChanged.compareAndSet(!isMntPointChanged, isMntPointChanged)){
			updated = true;
		}
		if(speedAndLeftChanged){
			updated = true;
		}
		if(! updated){
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				lbSpeed.setText(convert2UpUnit(speed) + "/S");
				lbLeft.setText(convert2UpUnit(left));
				lbMntChanged.setVisible(isMntPointChanged);
			}
		});
		
	}
	
	/**
	 * Returns true only when the values differ from the cached ones. A null status counts as no
	 * change. Speed is clamped to at least 0, and left is stored as received.
	 */
	private boolean refreshSpeedAndLeftBytes(struct_connection_status conn){
		if(null == conn){
			return false;
		}
		if(speed == conn.getIOSpeed() && left == conn.getReplicationLeft()){
			return false;
		}
		speed = Math.max(conn.getIOSpeed(), 0);
		left = conn.getReplicationLeft();
		return true;
	}
	
	/**
	 * Decimal units with truncating division. For example, 1,999,999 is greater than MB and shows
	 * as "1 M". Values up to 1000, including negatives, fall to the plain-byte branch.
	 */
	private String convert2UpUnit(long bytes){
		String str = null;
		if(bytes > TB){
			str = bytes / TB + " T";
		}else if(bytes > GB){
			str = bytes / GB + " G";
		}else if(bytes > MB){
			str = bytes / MB + " M";
		}else if(bytes > KB){
			str = bytes / KB + " K";
		}else{
			str = bytes + "B";
		}
		return str;
	}
	
	public void deleteRelationAndAppService(){
		super.deleteRelationAndAppService();
		GuiMain.unRegisterLanguageObserver(this);
	}

	@Override
	public boolean reCalculateCooridinate() {
		AdjustArrow();
		return true;
	}
	
	/**
	 * For example, with line height 20 and the panel's preferred height of 45: rectH = 20 + 45 +
	 * 10 + 20 = 95, dy = 10 + 45 + 5 = 60, and the top moves up by 32. Returns false, leaving the
	 * old bounds, when there is no point or the shifted point would be negative. The point object
	 * from the base class is adjusted in place.
	 */
	private boolean setViewRectangle(){
		// the view extends dw beyond the point on both sides
		int dw = 13;
		RoseObject retObj = getPointAndRectangleWidth();
		if(null == retObj){
			return false;
		}
		int rectW = retObj.tag_i + 2 * dw;
		int lineHeght = getLineHeight();
		int rectH = lineHeght + pnlSpeedAndLeft.getPreferredSize().height
			+ 10 + lbMntChanged.getPreferredSize().height;
		Point point = (Point)retObj.tag_o;
		int dy = lineHeght / 2 + pnlSpeedAndLeft.getPreferredSize().height + 5;
		point.y -= (dy - 28);
		point.x -= dw;
		if(point.x < 0 || point.y < 0){
			return false;
		}
		setBounds(point.x, point.y, rectW, rectH);
		return true;
	}
	
	@Override
	public void repaint() {
		// Because relocation runs on every repaint request, the view is resized and its children
		// rearranged before each repaint.
		relocation();
		super.repaint();
	}
	
	private void relocation() {
		if(!setViewRectangle()){
			return;
		}
		final int GAP_Y =  5;
		Rectangle rect = getBounds();
		Dimension dim = pnlSpeedAndLeft.getPreferredSize();
		if(dim.width > rect.width){
			dim.width = rect.width;
		}
		// pY tracks the running vertical position, so each child is placed below the previous one.
		int pY = 0;
		pnlSpeedAndLeft.setBounds((rect.width - dim.width) / 2, pY, dim.width, dim.height);
		pY += dim.height;
		// calibration the line position
		int dx = 4;
		RLine line = getLine();
		JLabel lbArrow = getArrow();		
		Dimension arrowPreSize = lbArrow.getPreferredSize();
		int arrowX = 0;
		int lineX = 0;
		// Direction 0 puts the arrow at the left, and the line starts dx inside it. Direction 1
		// puts the arrow at the right, and the line runs from 0 until it overlaps the arrow by dx.
		// Other values draw only a full-width line.
		switch(getArrowDirection()){
		case 0:
			lineX = arrowPreSize.width - dx;
			arrowX = 0;
			break;
		case 1:
			lineX = 0;
			arrowX = rect.width - arrowPreSize.width;
			break;
		default:
			lbArrow = null;
			break;
		}
		pY += GAP_Y;
		if(null != lbArrow){
			lbArrow.setBounds(arrowX, pY, 
					arrowPreSize.width, arrowPreSize.height);
			// Centers the line on the arrow's vertical midpoint.
			int tmpY = pY + (arrowPreSize.height - line.getLineThickness()) / 2;
			line.setBounds(lineX, tmpY, 
					rect.width - arrowPreSize.width + dx, line.getLineThickness());
			pY += arrowPreSize.height;
		}else{
			line.setBounds(0, pY, 
					rect.width, line.getLineThickness());
			pY += line.getLineThickness();
		}
		dim = lbMntChanged.getPreferredSize();
		// The warning label is centered horizontally, GAP_Y below the arrow or line row.
		lbMntChanged.setBounds((rect.width - dim.width) / 2, GAP_Y + pY, dim.width, dim.height);
	}
	
	@Override
	void relocationChild(){
		// layout is done by relocation() on repaint
	}
	
	private void installComponents(){
		pnlSpeedAndLeft.setLayout(new GridBagLayout());
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnl.setOpaque(false);
		pnl.add(lbForSpeed);
		pnl.add(lbSpeed);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, which ends the row, so the speed row
		// and the left row are stacked vertically, with H_GAP above the second.
		pnlSpeedAndLeft.add(pnl, new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,0,1,0.0,0.0,
				GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnl.setOpaque(false);
		pnl.add(lbForLeft);
		pnl.add(lbLeft);
		pnlSpeedAndLeft.add(pnl, new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,0,0,1.0,1.0,
				GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(H_GAP,0,0,0),0,0));
		this.add(pnlSpeedAndLeft);
		
		this.add(lbMntChanged);
	}
	
	private void initComponents(){
		pnlSpeedAndLeft.setOpaque(false);
		pnlSpeedAndLeft.setFont(SysDefine.GLOABLE_FONT);
		pnlSpeedAndLeft.setPreferredSize(new Dimension(120, 45));
		pnlSpeedAndLeft.setMinimumSize(new Dimension(120, 45));
		
		lbMntChanged.setForeground(Color.RED);
		lbMntChanged.setFont(SysDefine.GLOABLE_FONT);
		lbMntChanged.setVisible(false);
		lbMntChanged.setPreferredSize(new Dimension(120, 20));
		lbMntChanged.setHorizontalAlignment(JLabel.CENTER);
		
		lbSpeed.setFont(SysDefine.GLOABLE_FONT);
		
		lbLeft.setFont(SysDefine.GLOABLE_FONT);
		
		lbForLeft.setFont(SysDefine.GLOABLE_FONT);
		
		lbForSpeed.setFont(SysDefine.GLOABLE_FONT);
		// Sets initial text matching what convert2UpUnit gives for zero, so the labels are never
		// blank before the first status update.
		lbSpeed.setText("0B/S");
		lbLeft.setText(convert2UpUnit(0));
		updateLanguage();
	}

	@Override
	public void updateLanguage() {
		lbMntChanged.setText(GuiLanguageTools.getResource("MOUNT_POINT_CHANGED"));
		lbForSpeed.setText(GuiLanguageTools.getResource("LABEL_FOR_SPEED"));
		lbForLeft.setText(GuiLanguageTools.getResource("LABEL_FOR_LEFT"));
		lbMntChanged.setText(GuiLanguageTools.getResource("MOUNT_POINT_CHANGED"));
	}
	
	public Dimension getPreferredSize() {
		// Always reports 0 by 1 regardless of content. The real size comes from the setBounds call
		// in setViewRectangle.
		return new Dimension(0,1);
	}
}
