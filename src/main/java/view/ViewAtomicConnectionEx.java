/*
 * Shows a text line above a connection's arrow: either the active server's transfer speed and
 * remaining replication bytes, or a red mount-point-changed warning. Status updates from the base
 * class arrive through setCnntState and setCnntTargetState and pass to refreshDetailPanel. It
 * compares them with the cached flag and cached speed and left values, and posts a label update to
 * the Swing event thread only when something changed. relocationChild sizes the view from the base
 * class's start point and width, then stacks the description panel above the arrow and line. The
 * view registers as a language observer when constructed and unregisters in
 * deleteRelationAndAppService.
 */
package view;

import Interface.LangauageObserver;

import gui.GuiMain;

import java.awt.Color;
import java.awt.Dimension;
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

public class ViewAtomicConnectionEx extends ViewAtomicConnection
implements LangauageObserver {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Units are decimal (powers of 1000), not binary, so 1,500,000 bytes is shown as "1 M".
	 */
	private static final long KB = 1000L;
	private static final long MB = KB * 1000L;
	private static final long GB = MB * 1000L;
	private static final long TB = GB * 1000L;
	private static final int H_GAP = 5;
	
	private JPanel pnlDesc = new JPanel();
	private JLabel lbDesc = new JLabel();
	/**
	 * Last speed and remaining-byte values received; refreshSpeedAndLeftBytes compares new values
	 * with these to decide whether a redraw is needed.
	 */
	private long speed = 0;
	private long left = 0;
	/**
	 * Mount-point state currently shown, so a repeated state with no speed change causes no
	 * redraw.
	 */
	private AtomicBoolean isMntPointChanged = new AtomicBoolean(false);
	
	
	public ViewAtomicConnectionEx(String cnnt_name, ViewClusterUnit cluster_unit) {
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
	
	/**
	 * The XOR is true only when the new mount-point state differs from the cached one. In that
	 * case the cache is updated and the label redrawn. Otherwise the label is redrawn only if
	 * speed or left changed.
	 */
	private void refreshDetailPanel(boolean isMntPointChanged, boolean speedAndLeftChanged){
		if(!(this.isMntPointChanged.get() ^ isMntPointChanged)){
			if(!speedAndLeftChanged){
				return;
			}
		}else{
			this.isMntPointChanged.set(isMntPointChanged);
		}
		Color fgColor;
		final String txt;
		if(isMntPointChanged){
			fgColor = Color.RED;
			txt = GuiLanguageTools.getResource("MOUNT_POINT_CHANGED");
		}else{
			// A null foreground makes the label fall back to its parent's color, which undoes the
			// red used for the warning.
			fgColor = null;
			txt = getSpeedAndLeft();
		}
		// The text is built on the calling thread, but the label is changed only on the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				lbDesc.setForeground(fgColor);
				lbDesc.setText(txt);				
			}
		});
	}
	
	/**
	 * Returns true only when the values differ from the cached ones, which tells
	 * refreshDetailPanel to redraw. A null status counts as no change. Negative speeds are stored
	 * as 0, while left is stored unchanged.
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
	
	private String getSpeedAndLeft(){
		
		String speedStr = GuiLanguageTools.getResource("LABEL_FOR_SPEED");
		speedStr += "   " + convert2UpUnit(speed) + "/S";		
		String leftStr = GuiLanguageTools.getResource("LABEL_FOR_LEFT");
		leftStr += "   " + convert2UpUnit(left);
		return speedStr + "     " + leftStr;
	}
	
	/**
	 * Picks the largest unit the value strictly exceeds and truncates by integer division. For
	 * example, 2,500,000,000 is greater than GB, giving "2 G". Exactly 1000 is not greater than
	 * KB, so it shows as "1000B", and any value up to 1000 (including negatives) takes the
	 * plain-byte branch.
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
		// Pairs with the registration in the constructor, so the removed view no longer receives
		// language updates.
		GuiMain.unRegisterLanguageObserver(this);
	}

	@Override
	public boolean reCalculateCooridinate() {
		AdjustArrow();
		return true;
	}
	
	/**
	 * Returns false and leaves the bounds unchanged when the base class has no start point. For
	 * example, a width of 200 gives a view 226 wide, starting 13 left of the point, with its
	 * height equal to line height plus panel height plus H_GAP.
	 */
	private boolean setViewRectangle(){
		// the view extends dw beyond the start point on both sides
		int dw = 13;
		RoseObject retObj = getStartPointAndRectangleWidth();
		if(null == retObj){
			return false;
		}
		int rectW = retObj.tag_i + 2 * dw;
		int lineHeght = getLineHeight();
		int rectH = lineHeght + pnlDesc.getPreferredSize().height 
			+ H_GAP;
		Point point = (Point)retObj.tag_o;
		setBounds(point.x - dw, point.y, rectW, rectH);
		return true;
	}
	
	void relocationChild() {
		if(!setViewRectangle()){
			return;
		}
		Rectangle rect = getBounds();
		Dimension dim = pnlDesc.getPreferredSize();
		// The panel is clipped to the view's width and centered horizontally, H_GAP below the top.
		if(dim.width > rect.width){
			dim.width = rect.width;
		}
		pnlDesc.setBounds((rect.width - dim.width) / 2, H_GAP, dim.width, dim.height);
		// calibration the line position
		int dx = 4;
		RLine line = getLine();
		JLabel lbArrow = getArrow();		
		Dimension arrowPreSize = lbArrow.getPreferredSize();
		int arrowX = 0;
		int lineX = 0;
		// Direction 0 puts the arrow at the left, and the line starts dx inside it. Direction 1
		// puts the arrow at the right, and the line runs from 0 until it overlaps the arrow by dx.
		// Any other value draws no arrow, and the line spans the full width along the bottom.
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
		if(null != lbArrow){
			lbArrow.setBounds(arrowX, H_GAP + dim.height, 
					arrowPreSize.width, arrowPreSize.height);
			
			// Centers the line vertically on a point half an arrow height above the view's bottom
			// edge.
			int lineY = rect.height - arrowPreSize.height / 2 - line.getLineThickness() / 2;
			line.setBounds(lineX, lineY, 
					rect.width - arrowPreSize.width + dx, line.getLineThickness());
		}else{
			line.setBounds(0, rect.height - line.getLineThickness(), 
					rect.width, line.getLineThickness());
		}
		
		// Revalidates so the new child bounds take effect.
		this.invalidate();
		this.validate();
	}
	
	private void installComponents(){
		pnlDesc.setLayout(new GridBagLayout());
		pnlDesc.add(lbDesc, new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,1,1,1.0,1.0,
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		
		this.add(pnlDesc);
	}
	
	private void initComponents(){
		pnlDesc.setOpaque(false);
		lbDesc.setFont(SysDefine.GLOABLE_FONT);
		lbDesc.setPreferredSize(new Dimension(240, 20));
		lbDesc.setMinimumSize(new Dimension(240, 20));
		lbDesc.setHorizontalAlignment(JLabel.CENTER);
		
		initComponentsLanguage();
	}
	
	private void initComponentsLanguage(){
		if(isMntPointChanged.get()){
			lbDesc.setText(GuiLanguageTools.getResource("MOUNT_POINT_CHANGED"));
		}else{
			lbDesc.setText(getSpeedAndLeft());
		}
	}

	@Override
	public void updateLanguage() {
		initComponentsLanguage();
		relocationChild();
	}

}
