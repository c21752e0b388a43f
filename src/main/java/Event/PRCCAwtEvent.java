/*
 * Listens to AWT events so that key presses reach shortcut handlers and mouse presses can notify
 * the editor that held focus before. For each event it walks from the source component up to its
 * focus cycle root. On the way it notes the innermost combo box and cell editor, whether any table
 * or tree is editing, and whether the focus owner is one of those ancestors. Key events go first
 * to the source if it implements InterfaceKeyEvent, otherwise to the focus cycle root; an open or
 * editable combo box, a cell editor, an edit in progress or a JRootPane source suppresses both. A
 * mouse press outside the focus owner passes to the nearest InterfaceMouseEvent at or above the
 * old focus owner.
 */
package Event;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import Interface.InterfaceMouseEvent;

import extend.PRCCShowCurrentHelp;

import gui.GuiMain;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JComboBox;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTree;

import sys.RoseConst;

public class PRCCAwtEvent implements AWTEventListener
{
	String indexPage;
	
	@Override
	public void eventDispatched(final AWTEvent event)
	{
		Object source = event.getSource();

		/* 我们只对Component类型的事件感兴趣 */
		if (!(source instanceof Component))
		{
			return;
		}
		/* mouse */
		if (event instanceof MouseEvent)
		{
			/* 鼠标事件仅处理按下、释放和滚轮 */
			if (event.getID() != MouseEvent.MOUSE_PRESSED
					&& event.getID() != MouseEvent.MOUSE_RELEASED
					&& event.getID() != MouseEvent.MOUSE_WHEEL)
			{
				return;
			}
		}
		Component comp = (Component) source;
		JComboBox<?> cmb = null;
		CellEditor cle = null;
		boolean isEditing = false;
		Component ctmp = comp;
		Container psource = comp.getParent();
		boolean isSourceInFocus = false;
		// Read once before the walk; it can be null, and then no mouse notification happens.
		Component foComp = KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean needShowHelp = false;

		// 向上遍历至焦点循环根, 结束时psource为该根容器
		while (true)
		{
			// Only the innermost combo box and cell editor on the path are kept, while the editing
			// flag becomes true if any table or tree on the path is editing.
			if (cmb == null && ctmp instanceof JComboBox)
			{
				cmb = (JComboBox<?>) ctmp;
			}
			if (cle == null && ctmp instanceof CellEditor)
			{
				cle = (CellEditor) ctmp;
			}
			if (ctmp instanceof JTable)
			{
				if (((JTable) ctmp).isEditing())
				{
					isEditing = true;
				}
			}
			else if (ctmp instanceof JTree)
			{
				if (((JTree) ctmp).isEditing())
				{
					isEditing = true;
				}
			}
			// Compared with psource rather than ctmp, so the source itself never counts; the flag
			// means the focus owner is a strict ancestor of the source, up to and including the
			// focus cycle root.
			if ((foComp == psource) && (psource != null))
			{
				isSourceInFocus = true;
			}
			// Stops at the first focus cycle root, or at the top of the hierarchy when none is
			// found; psource then holds that root or null.
			if (psource == null || psource.isFocusCycleRoot())
			{
				break;
			}
			ctmp = psource;
			psource = psource.getParent();
		}

		if (event instanceof KeyEvent)
		{
			String indexPage = null;
			int ID = ((KeyEvent) event).getID();

			/**
			 * 是否需要通知事件实例化其处理例程.
			 */
			boolean needResponseKeyEvent = true;
			int keyID = ((KeyEvent) event).getID();
			char keyChar = ((KeyEvent) event).getKeyChar();
			int keyCode = ((KeyEvent) event).getKeyCode();

			/**
			 * 非海康OEM版本并且松开F1键时显示帮助
			 */
			if (!RoseConst.isOemHIK && !RoseConst.isOemHIK_MINI)
			{
				if ((ID == KeyEvent.KEY_RELEASED)
						&& (keyCode == KeyEvent.VK_F1))
				{
					// Help text is taken from the source first and then from the focus cycle root;
					// containers between them are not asked.
					if (comp instanceof InterfaceHelpOnline)
					{
						indexPage = ((InterfaceHelpOnline) comp)
								.getHelpPageIndex();
						needShowHelp = true;
					}
					else if (psource instanceof InterfaceHelpOnline)
					{
						indexPage = ((InterfaceHelpOnline) psource)
								.getHelpPageIndex();
						needShowHelp = true;
					} 
					else
					{
						needShowHelp = false;
					}
				}
			}

			// Keys typed into an open or editable combo box, a cell editor, or a table or tree
			// being edited are left to that component. For example, typing into an editable
			// JComboBox reaches neither handler below, though an F1 release still opens help
			// because needShowHelp was decided above.
			if ((cmb != null && (cmb.isPopupVisible() || cmb.isEditable()))
					|| cle != null || isEditing)
			{
				needResponseKeyEvent = false;
			}

			/**
			 * 排除没有必要响应快捷键事件的组件类型
			 */
			if (source instanceof JRootPane)
			{
				needResponseKeyEvent = false;
			}
			   
            // 源组件首先负责响应
            if (needResponseKeyEvent && source instanceof InterfaceKeyEvent)
            {
                ((InterfaceKeyEvent) source).responeKeyboardEvent(keyID, keyCode, keyChar, source);
                // Cleared so the focus cycle root is not asked again once the source has handled
                // the key.
                needResponseKeyEvent = false;
            }
            
            // 否则由其焦点循环根容器响应
            if (needResponseKeyEvent && psource instanceof InterfaceKeyEvent)
            {
                ((InterfaceKeyEvent) psource).responeKeyboardEvent(keyID, keyCode, keyChar, source);
            }
            
            // Help opens only after the key handlers have run, and never while GuiMain.isOemHytc
            // is set.
            if(needShowHelp)
            {
            	if(!GuiMain.isOemHytc)
            	{
            		PRCCShowCurrentHelp.showCurrentHelpPage(indexPage);
            	}
            }
        }
        else if(event instanceof MouseEvent)
        {
        	MouseEvent mevent = (MouseEvent)event;
        	
        	// 1.发生的是鼠标按下事件;
        	if(mevent.getID() == MouseEvent.MOUSE_PRESSED)
        	{
        		// Presses on the focus owner itself, or inside it as shown by isSourceInFocus, are
        		// ignored.
        		if(foComp != null  && source != foComp)
        		{
        			if(isSourceInFocus == false)	// 2.以前有焦点组件，并且焦点组件不是现在被单击的组件
        			{
        				// Walks up from the old focus owner. A combo box with its popup open drops
        				// the whole event, and the walk ends at the first InterfaceMouseEvent, so
        				// only combo boxes at or below that component are checked.
        				Component cbComp = foComp;
        				InterfaceMouseEvent editor = null;
        				
        				/* 3.以前具有焦点的组件是下拉展开的，则不处理鼠标事件 */
        				do
        				{
        					// InterfaceMouseEvent 接口定义了当组件失去焦点的响应方法, 因此需要发送一个鼠标事件, 以通知响应类处理组件失焦事件
        					if(cbComp instanceof JComboBox)
                        	{
                        		if (((JComboBox<?>)cbComp).isPopupVisible() == true)
                        		{
                        			return;	// 下拉列表处于展开状态, 直接返回
                        		}
                        	}
        					
                        	if(editor == null && cbComp instanceof InterfaceMouseEvent)
                        	{	// 4.以前具有焦点的组件是使用单元编辑器的，则通知编辑器处理鼠标单击
                    			editor = (InterfaceMouseEvent) cbComp;
                    			break;
                        	}
                        	
        				    cbComp = cbComp.getParent();
                    	} while(cbComp != null);
        				
                     	if(editor != null)
                     	{
                     		// The editor receives the component that was clicked as the source,
                     		// not itself.
                     		editor.responeMouseEvent(mevent.getID(),
                     				mevent.getButton(), mevent.getClickCount(), source);
                     	}
        			}
        		}
        	}
        }
	}
}
