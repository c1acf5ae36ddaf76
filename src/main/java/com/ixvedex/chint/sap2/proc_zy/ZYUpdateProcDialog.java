/*
 * A modal dialog for viewing and editing the process routings (MEProcessRevision objects) linked
 * to a set of item revisions through IMAN_METarget. Clicking a revision lists its routings, which
 * are cached per revision in map_rev_meops. Clicking a routing loads its operation lines from a
 * BOM window into MEProcGXBean rows in the table. Delete removes the IMAN_METarget link on a
 * worker thread and clears or resets cells in the parent dialog's table. Update copies the edited
 * table columns into the operation beans and writes the changed ones back to their BOM lines.
 */
package com.ixvedex.chint.sap2.proc_zy;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ZYUpdateProcDialog extends AbstractAIFDialog {

	/**
	 * Owning dialog; after a delete, its table columns 4 and 5 are cleared or reset through
	 * setTable.
	 */
	private CreateProcZYDialog			parent;
	private JList<TCComponentItemRevision>		jl_rev;
	private JList<MEProcessBean>		jl_meop;
	private DefaultListModel<TCComponentItemRevision>		model_rev;
	private DefaultListModel<MEProcessBean>		model_meop;

	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Columns 3 to 6 are the editable ones, and the update button reads them back as control code,
	 * artificial time, machine time and readiness time, in that order.
	 */
	private static String[] HEAD = new String[] { "查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间" };
	/**
	 * Preferred widths, index for index with HEAD; the first value also serves as the maximum
	 * width of column 0.
	 */
	private static int[] HEADWIDTH = new int[] { 120, 80, 80, 80, 80, 80, 80 };

	private List<TCComponentItemRevision> revs;
	/**
	 * Parent-table rows grouped by drawing revision; each BYProcBean index is 1-based, so index -
	 * 1 is its row in the parent table.
	 */
	private Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<>();

	private JButton					b_create; // 创建
	private JButton					b_disconnect; // 删除
	private JButton					b_update; // 修改
	private JButton					b_cel; // 取消

	/**
	 * Its keys fill the control-code combo box in column 3.
	 */
	private Map<String, String> value_strings;
	private TCSession session;
	
	/**
	 * Revision whose routings are shown in the right-hand list; delete-by-routing detaches
	 * routings from this revision.
	 */
	private TCComponentItemRevision rev_current;
	private TCComponentItemRevision meop_current;
	/**
	 * Routing shown in the table and written by the update button; it is compared by identity so
	 * that clicking it again does not reload it.
	 */
	private MEProcessBean current_bean;
	/**
	 * Cache of each revision's routings, so each revision is queried at most once until its entry
	 * is removed by a delete.
	 */
	private Map<TCComponentItemRevision, List<MEProcessBean>> map_rev_meops = new HashMap<>();

	/**
	 * -1 until a list is clicked, 0 after a click in the revision list, 1 after a click in the
	 * routing list; delete uses it to decide what to remove.
	 */
	private int select_flag = -1;
	/**
	 * 
	 * @param parent
	 * @param revs
	 *            传进来的图纸
	 * @param rev_Beans
	 *            之前读到的内部对象
	 * @throws Exception
	 */
	public ZYUpdateProcDialog( CreateProcZYDialog parent, List<TCComponentItemRevision> revs, Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans, Map<String, String> value_strings, TCSession session ) throws Exception {
		super(parent, true);
		this.parent = parent;
		this.session = session;
		this.rev_Beans = rev_Beans;
		this.revs = revs;
		this.value_strings = value_strings;
		// With no display values from the caller, they are loaded from the zt2_ControlCode list of
		// values so the combo box has entries.
		if ( value_strings == null || value_strings.size() == 0 ) this.value_strings = KUtil.getLOVDisplay_value( session, "zt2_ControlCode" );
		// The UI must be built first, because getMeop and refrushMeop fill model_meop and jl_meop,
		// which initUI creates.
		initUI();
		// getMeop appends every routing of every revision to model_meop; refrushMeop then clears
		// it and shows only the first revision's routings, so revs must not be empty.
		getMeop( revs );
		refrushMeop( revs.get( 0 ) );
		showDialog();
	}

	private void initUI() {
		this.setTitle( "工艺修改" );
		this.setPreferredSize( new Dimension( 800, 600 ) );
		this.setMinimumSize( new Dimension( 750, 500 ) );
		this.setLayout( new BorderLayout() );

		add( BorderLayout.NORTH, getBtnPanel() );
		add( BorderLayout.CENTER, getSplitPanel() );

		addListener();
	}

	private void addListener() {
		// Clearing the other list's selection keeps at most one list selected, which matches
		// select_flag for the delete button.
		jl_rev.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				int index = jl_rev.getSelectedIndex();
				System.out.println( "rev index:" + index );
				if ( index != -1 ) {
					jl_meop.clearSelection();
					TCComponentItemRevision rev = model_rev.get( index );
					select_flag = 0;
					// Routings are reloaded only when a different revision is clicked.
					if ( rev_current != rev ) {
						try {
							refrushMeop( rev );
							rev_current = rev;
						} catch ( TCException e1 ) {
							e1.printStackTrace();
							MessageBox.post( "工艺信息读取异常:" + e1.getMessage(), "", 2 );
						}
					}
				}
			}
		} );
		// Selecting a routing reads its operations lazily through readBean, then redraws the table
		// with them.
		jl_meop.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				int index = jl_meop.getSelectedIndex();
				System.out.println( "meop index:" + index );
				if ( index != -1 ) {
					jl_rev.clearSelection();
					MEProcessBean bean = model_meop.get( index );
					select_flag = 1;
					if ( current_bean != bean ) {
						readBean( bean );
						refushTable( bean );
						current_bean = bean;
					}
				}
			}
		} );
		b_disconnect.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				// The delete work runs on its own thread so that the progress dialog can be shown
				// while server calls are made.
				Thread thread = new Thread( new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar( ZYUpdateProcDialog.this, new Dimension( 400, 60 ) );
						try {
							int tbindex[] = jl_rev.getSelectedIndices();
							int procindex[] = jl_meop.getSelectedIndices();
							System.out.println( "select_flag:" + select_flag );
							// Revision mode: each selected revision loses all its routings, and
							// the parent rows linked to it have column 5 cleared. Column 4 and the
							// standard routings are cleared only where that row's standard
							// revision is this same object.
							if ( select_flag == 0 && tbindex.length > 0 ) { // 选中图纸
								pb.startProgress();
								System.out.println( "删除选中对象工艺" );
								KUtil.setByPass( true );
								int len = tbindex.length;
								for ( int i = 0; i < len; i++ ) {
									TCComponentItemRevision rev = model_rev.get( tbindex[i] );
									pb.setText( "正在删除" + rev + "所关联的工艺......" );
									List<BYProcBean> lists = rev_Beans.get( rev );
									// 图纸所关联的工艺全部删除
									if ( lists != null ) {
										int len2 = lists.size();
										for ( int j = 0; j < len2; j++ ) {
											BYProcBean bean = lists.get( j );
											bean.setCpgy( null );
											parent.setTable( "", bean.getIndex() - 1, 5 );
											if ( bean.getRev_standard() == rev ) {
												bean.getBzgys().clear();
												parent.setTable( "", bean.getIndex() - 1, 4 );
											}
										}
									}
									// Only routings already cached are detached; if the revision
									// is the one on display, the routing list and table are
									// emptied.
									if ( map_rev_meops.containsKey( rev ) ) {
										List<MEProcessBean> meops = map_rev_meops.get( rev );
										int len2 = meops.size();
										for ( int j = 0; j < len2; j++ ) {
											meops.get( j ).getMepRevision().remove( "IMAN_METarget", rev );
										}
										if ( rev_current == rev ) {
											model_meop.removeAllElements();
											jl_meop.setModel( model_meop );
											refushTable( null );
											rev_current = null;
										}
										// Dropping the cache entry makes a later refrushMeop query
										// the server again.
										map_rev_meops.remove( rev );
									}
								}
								pb.disposeDialog();
							} else if ( select_flag == 1 && procindex.length > 0 ) {
								TCComponentItemRevision rev = rev_current;
								System.out.println( "删除选中工艺" );
								KUtil.setByPass( true );
								pb.setText( "正在删除" + rev + "所关联的工艺......" );
								List<BYProcBean> lists = rev_Beans.get( rev );
								List<MEProcessBean> meops = map_rev_meops.get( rev );

								// Indices are handled from last to first so that removing an
								// element does not shift the ones still to be read. For selection
								// {1,3}, removing 3 first leaves index 1 valid; in forward order,
								// index 3 would point at the former fourth element.
								for ( int i = procindex.length - 1; i >= 0; i-- ) {
									MEProcessBean meBean = model_meop.get( procindex[i] );
									meBean.getMepRevision().remove( "IMAN_METarget", rev );
									meops.remove( meBean );
									model_meop.removeElement( meBean );
									if ( current_bean == meBean ) {
										refushTable( null);
										current_bean = null;
									}
								}
								jl_meop.setModel( model_meop );
								// Routings remain: every linked parent row shows the first
								// remaining routing's name in column 5. Column 4 switches to the
								// first remaining routing only for rows whose template is no
								// longer among the remaining routings.
								if ( meops.size() != 0 ) {// 删除后仍有剩余工艺

									List<TCComponentItemRevision> bzgys = new ArrayList<>();
									for ( int i = 0; i < meops.size(); i++ )
										bzgys.add( meops.get( i ).getMepRevision() );
									String templateName = bzgys.get( 0 ).getProperty( "object_name" );
									if ( lists != null ) {
										for ( int j = 0; j < lists.size(); j++ ) {
											BYProcBean bean = lists.get( j );
											parent.setTable( meops.get( 0 ).getName(), bean.getIndex() - 1, 5 );
											if ( !bzgys.contains( bean.getTemplate() ) ) {
												bean.setTemplate( bzgys.get( 0 ) );
												parent.setTable( templateName, bean.getIndex() - 1, 4 );
											}
										}
									}

								} else { // 工艺全部删除了
									// No routings remain: the cache entry is dropped, column 5 is
									// cleared for every linked row, and column 4 is cleared where
									// this revision is the row's standard revision.
									map_rev_meops.remove( rev );
									if ( lists != null ) {
										for ( int j = 0; j < lists.size(); j++ ) {
											BYProcBean bean = lists.get( j );
											if ( bean.getRev_standard() == rev ) {
												bean.getBzgys().clear();
												parent.setTable( "", bean.getIndex() - 1, 4 );
											}
											parent.setTable( "", bean.getIndex() - 1, 5 );
										}
									}
								}
								meop_current = null;
								pb.disposeDialog();
							} else {
								// The early return skips the success message; bypass was never
								// switched on along this path.
								MessageBox.post( ZYUpdateProcDialog.this, "请选择操作对象", "", 2 );
								return;
							}
							// Bypass stays on for all the detach calls and is switched off here on
							// success or in the catch on failure.
							KUtil.setByPass( false );
							MessageBox.post( ZYUpdateProcDialog.this, "工艺路线删除成功", "工艺删除", 2 );
						} catch ( Exception e ) {
							KUtil.setByPass( false );
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post( ZYUpdateProcDialog.this, "异常:" + e.getMessage(), "", 2 );
						}
					}
				} );
				thread.start();
			}
		} );
		b_update.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				System.out.println( "当前工艺:" + current_bean );
				if ( current_bean != null ) {
					MEProcessBean bean = current_bean;

					try {
						// Commits any cell still being edited so its value is the one read below.
						KUtil.stopTableEditing( t_part );
						List<MEProcGXBean> gxs = bean.getGxs(); // 取到工艺下的工序
						int num = t_part.getRowCount();
						boolean flag = false;
						// Row i maps to gxs index i, because refushTable fills the rows from the
						// same list right after sortGX.
						for ( int i = 0; i < num; i++ ) {
							String controlCode = ( String ) tm_part.getValueAt( i, 3 );
							String artificialTime = ( String ) tm_part.getValueAt( i, 4 );
							String machineTime = ( String ) tm_part.getValueAt( i, 5 );
							String readinessTime = ( String ) tm_part.getValueAt( i, 6 );

							MEProcGXBean gx_bean = gxs.get( i );
							String zt2_code = gx_bean.getZt2_ControlCode(); // 为控制码
							String zt2_atf = gx_bean.getZt2_ArtificialTime(); // 人工
							String zt2_mac = gx_bean.getZt2_MachineTime(); // 机器
							String zt2_read = gx_bean.getZt2_ReadinessTime(); // 准备

							// Each field that differs from the bean is copied into it and marks
							// the operation as changed; updateMeop writes back only changed
							// operations.
							if ( !controlCode.equals( zt2_code ) ) {
								gx_bean.setZt2_ControlCode( controlCode );
								gx_bean.setChange( true );
								flag = true;
							}
							if ( !artificialTime.equals( zt2_atf ) ) {
								gx_bean.setZt2_ArtificialTime( artificialTime );
								gx_bean.setChange( true );
								flag = true;
							}
							if ( !machineTime.equals( zt2_mac ) ) {
								gx_bean.setZt2_MachineTime( machineTime );
								gx_bean.setChange( true );
								flag = true;
							}
							if ( !readinessTime.equals( zt2_read ) ) {
								gx_bean.setZt2_ReadinessTime( readinessTime );
								gx_bean.setChange( true );
								flag = true;
							}
						}
						// When anything changed and the routing passes KUtil.isTCM, a "Delete TCM"
						// process is started on it and the revision is refreshed before the BOM
						// lines are written.
						if ( flag && KUtil.isTCM( bean.getMepRevision() ) ) {
							KUtil.createProcess( session, bean.getMepRevision(), "Delete TCM" );
							bean.getMepRevision().refresh();
						}
						bean.setGxs( gxs );
						updateMeop( bean );
						MessageBox.post( "工艺修改成功", "", 2 );
					} catch ( Exception e1 ) {
						e1.printStackTrace();
						MessageBox.post( ZYUpdateProcDialog.this, "异常:" + e1.getMessage(), "", 2 );
					}
				}
			}
		} );
	}

	private JPanel getBtnPanel() {
		// Only the delete and update buttons are placed on this panel.
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 30, 5 ) );
		b_create = new JButton( "创建工艺" );
		b_disconnect = new JButton( "删除现有工艺" );
		b_update = new JButton( "修改现有工艺" );
		panel.add( b_disconnect );
		panel.add( b_update );
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel( new BorderLayout() );
		tm_part = new DefaultTableModel();
		t_part = new JTable( tm_part ) {
			@Override
			public boolean isCellEditable( int row, int column ) {
				// Find number, operation and work center are read-only; control code and the three
				// times are editable.
				if ( column >= 3 ) {
					return true;
				}
				return false;
			}
		};
		// The text editor selects its whole content once the edit starts, so typing replaces the
		// old value; invokeLater runs the selection after the editor component is in place.
		t_part.setDefaultEditor( Object.class, new DefaultCellEditor( new JTextField() ) {
			@Override
			public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
				Component componet = super.getTableCellEditorComponent( table, value, isSelected, row, column );
				if ( componet instanceof JTextField ) {
					JTextField textField = ( JTextField ) componet;
					SwingUtilities.invokeLater( new Runnable() {
						@Override
						public void run() {
							textField.selectAll();
						}
					} );
				}
				return componet;
			}
		} );
		// Sets up the HEAD columns with no rows; the rows come from refushTable.
		tm_part.setDataVector( null, HEAD );
		TableColumnModel colModer = t_part.getColumnModel();
		JTableHeader header = t_part.getTableHeader();
		header.setReorderingAllowed( false );
		t_part.setRowHeight( 23 );
		int colCnt = HEADWIDTH.length;
		colModer.getColumn( 0 ).setMaxWidth( HEADWIDTH[0] );
		for ( int i = 0; i < colCnt; i++ ) {
			colModer.getColumn( i ).setPreferredWidth( HEADWIDTH[i] );
		}
		JComboBox<String> com1 = new JComboBox<String>();
		// The leading empty item lets a control code be set to blank; the other items follow the
		// map's key iteration order.
		com1.addItem( "" );
		List<String> keys = new ArrayList<String>( value_strings.keySet() );
		for ( int i = 0; i < keys.size(); i++ ) {
			com1.addItem( keys.get( i ) );
		}
		t_part.getColumnModel().getColumn( 3 ).setCellEditor( new DefaultCellEditor( com1 ) );

		JScrollPane scroll = new JScrollPane( t_part );
		panel.add( BorderLayout.CENTER, scroll );
		panel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 5, 5 ) );

		// Cell text is centered in every column that uses the Object renderer.
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment( JLabel.CENTER );
		t_part.setDefaultRenderer( Object.class, tcr );

		return panel;
	}

	private JPanel getCenterPanel() {
		// Revisions on the left, routings on the right, each in its own scroll pane with a titled
		// border.
		JPanel panel = new JPanel( new GridLayout( 1, 2 ) );
		model_rev = new DefaultListModel<>();
		int len = revs.size();
		for ( int i = 0; i < len; i++ ) {
			model_rev.addElement( revs.get( i ) );
		}
		jl_rev = new JList<>();
		jl_rev.setModel( model_rev );
		TitledBorder tb = BorderFactory.createTitledBorder( "图纸/物料" );
		tb.setTitleJustification( TitledBorder.LEFT );
		JScrollPane jsp1 = new JScrollPane( jl_rev );
		jsp1.setBorder( tb );

		model_meop = new DefaultListModel<>();
		jl_meop = new JList<>( model_meop );
		TitledBorder tb2 = BorderFactory.createTitledBorder( "工艺路线" );
		tb2.setTitleJustification( TitledBorder.LEFT );
		JScrollPane jsp2 = new JScrollPane( jl_meop );
		jsp2.setBorder( tb2 );
		panel.add( jsp1 );
		panel.add( jsp2 );
		return panel;
	}

	/**
	 * List panel on the left, operation table on the right, divider starting at 400 pixels.
	 */
	private JSplitPane getSplitPanel() {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent( getCenterPanel() );
		split.setRightComponent( getTablePanel() );
		split.setDividerLocation( 400 );
		return split;
	}

	/**
	 * 读取各图纸所关联的工艺，尚未读取过的图纸才查询
	 * 
	 * @param revs
	 *            图纸
	 * @throws TCException
	 */
	public void getMeop( List<TCComponentItemRevision> revs ) throws TCException {
		int len = revs.size();
		for ( int i = 0; i < len; i++ ) {
			TCComponentItemRevision rev = revs.get( i );
			if ( !map_rev_meops.containsKey( rev ) ) {
				// Finds the MEProcessRevision objects that point at this revision through
				// IMAN_METarget. Each is wrapped with an empty operation list, which readBean
				// fills when the routing is first selected.
				AIFComponentContext meops[] = rev.whereReferencedByTypeRelation( new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" } );
				List<MEProcessBean> lists = new ArrayList<>();
				for ( int j = 0; j < meops.length; j++ ) {
					TCComponentItemRevision proc = ( TCComponentItemRevision ) meops[j].getComponent();
					List<MEProcGXBean> gxs = new ArrayList<>();
					String id = proc.getProperty( "item_id" );
					String name = proc.getProperty( "object_name" );
					MEProcessBean bean = new MEProcessBean( id, name, gxs, proc );
					lists.add( bean );
					model_meop.addElement( bean );
				}
				map_rev_meops.put( rev, lists );
			}
		}
	}

	/**
	 * Shows a revision's routings, from the cache when present, otherwise by querying the server
	 * and caching the result.
	 */
	public void refrushMeop( TCComponentItemRevision rev ) throws TCException {
		if ( rev_current != rev ) {
			rev_current = rev;
		}
		model_meop.removeAllElements();
		List<MEProcessBean> lists = new ArrayList<>();
		if ( map_rev_meops.containsKey( rev ) ) {
			lists = map_rev_meops.get( rev );
			int len = lists.size();
			for ( int i = 0; i < len; i++ ) {
				model_meop.addElement( lists.get( i ) );
			}
		}else {
			AIFComponentContext meops[] = rev.whereReferencedByTypeRelation( new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" } );
			for ( int i = 0; i < meops.length; i++ ) {
				TCComponentItemRevision proc = ( TCComponentItemRevision ) meops[i].getComponent();
				List<MEProcGXBean> gxs = new ArrayList<>();
				String id = proc.getProperty( "item_id" );
				String name = proc.getProperty( "object_name" );
				MEProcessBean bean = new MEProcessBean( id, name, gxs, proc );
				lists.add( bean );
				model_meop.addElement( bean );
			}
			map_rev_meops.put( rev, lists );
		}
		jl_meop.setModel( model_meop );
		// The first routing is loaded and shown straight away; with no routings the table is
		// emptied and nothing is current.
		if ( lists.size() > 0 ) {
			readBean( lists.get( 0 ) );
			refushTable( lists.get( 0 ) );
			current_bean = lists.get( 0 );
		} else {
			refushTable( null );
			current_bean = null;
		}
	}

	/**
	 * Clears the table rows, then refills them from the routing's operations; null leaves the
	 * table empty.
	 */
	private void refushTable( MEProcessBean bean ) {
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		if ( bean != null ) {
			// Sorting before the rows are added keeps row order identical to getGxs order, which
			// the update button relies on.
			bean.sortGX();
			for ( MEProcGXBean b : bean.getGxs() ) {
				tm_part.addRow( b.getData() );
			}
		}
		t_part.revalidate();
	}

	private void readBean( MEProcessBean bean ) {

		// A non-empty operation list means the routing was already read; a routing with no
		// operations is read again on each click.
		if ( bean.getGxs().size() != 0 ) {
			return;
		}
		System.out.println( "开始读取" + bean.getMepRevision() + "的工序信息" );
		List<String> nos = new ArrayList<>();
		List<MEProcGXBean> gxs = new ArrayList<>();
		List<MEProcessBean> beans = new ArrayList<>();
		gxs.clear();
		TCComponentItemRevision proc = bean.getMepRevision();
		try {
			TCComponentBOMWindowType bomWinType = ( TCComponentBOMWindowType ) session.getTypeComponent( "BOMWindow" );
			// A locked BOM window with the routing as top line exposes its operation lines; the
			// window is closed once they are read.
			TCComponentBOMWindow win = bomWinType.create( null );
			win.lock();
			win.setWindowTopLine( proc.getItem(), proc, null, null );
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			AIFComponentContext childs[] = componentbomline.getChildren();
			int len = childs.length;
			for ( int i = 0; i < len; i++ ) {
				// Each top-level child is walked recursively; nos is shared so that the same
				// operation is recorded once across the whole tree.
				readGX( ( ( TCComponentBOMLine ) childs[i].getComponent() ), gxs, nos );
			}
			proc.getProperty( "item_id" );
			proc.getProperty( "object_name" );
			bean.setGxs( gxs );
			bean.sortGX();
			beans.add( bean );
			win.refresh();
			win.close();
		} catch ( TCException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param line
	 *            工序
	 * @param lists
	 *            内部Bean对象
	 * @param nos
	 *            工序编号和名称，防止重复
	 * @throws TCException
	 */
	public void readGX( TCComponentBOMLine line, List<MEProcGXBean> lists, List<String> nos ) throws TCException {
		String bl_no = line.getProperty( "bl_sequence_no" );
		TCComponentItemRevision rev = line.getItemRevision();
		String object_name = rev.getProperty( "object_name" );
		// An operation is identified by its sequence number joined to its name. Two lines with
		// "10" and the same name at different levels give one bean, the first met in depth-first
		// order.
		if ( !nos.contains( bl_no + object_name ) ) {
			String zt2_WorkCenter = line.getProperty( "zt2_WorkCenter" );
			String zt2_ControlCode = line.getProperty( "zt2_ControlCode" );
			String zt2_ArtificialTime = line.getProperty( "zt2_ArtificialTime" );
			String zt2_MachineTime = line.getProperty( "zt2_MachineTime" );
			String zt2_ReadinessTime = line.getProperty( "zt2_ReadinessTime" );
			nos.add( bl_no + object_name );
			MEProcGXBean bean = new MEProcGXBean( bl_no, object_name, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime, line );
			lists.add( bean );
		}
		// Children are visited even when this line was a duplicate, so nested operations are still
		// collected.
		AIFComponentContext childs[] = line.getChildren();
		int len = childs.length;
		for ( int i = 0; i < len; i++ ) {
			readGX( ( ( TCComponentBOMLine ) childs[i].getComponent() ), lists, nos );
		}
	}

	/**
	 * 将修改过的工序写回工艺的BOM行
	 * 
	 * @param bean
	 */
	private void updateMeop( MEProcessBean bean ) {
		// gxs and nos are built in parallel, so nos index i is the key of gxs index i.
		List<MEProcGXBean> gxs = new ArrayList<>(); // 改变过的工序
		List<String> nos = new ArrayList<>();
		for ( MEProcGXBean gx : bean.getGxs() ) {
			if ( gx.isChange() ) {
				gxs.add( gx );
				nos.add( gx.getBl_sequence_no() + gx.getObject_name() );
			}
		}
		if ( gxs.size() > 0 ) {
			try {
				TCComponentBOMWindowType bomWinType = ( TCComponentBOMWindowType ) session.getTypeComponent( "BOMWindow" );
				TCComponentBOMWindow win = bomWinType.create( null );
				win.lock();
				// Same window setup as readBean, so lines are matched with the same
				// sequence-number-plus-name key.
				win.setWindowTopLine( bean.getMepRevision().getItem(), bean.getMepRevision(), null, null );
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext childs[] = componentbomline.getChildren();
				int len = childs.length;
				for ( int i = 0; i < len; i++ )
					readClsss( ( ( TCComponentBOMLine ) childs[i].getComponent() ), gxs, nos );
				win.refresh();
				win.close();
			} catch ( TCException e ) {
				e.printStackTrace();
				// Rethrown unchecked so the update button's catch reports the failure instead of
				// the success message.
				throw new RuntimeException( e.getMessage(), e );
			}

		}
	}

	/**
	 * 
	 * @param line
	 *            工序
	 * @param gxs
	 *            修改的工序
	 * @param nos
	 *            修改工序的序号——名称，防止重复赋值
	 * @throws TCException
	 */
	private void readClsss( TCComponentBOMLine line, List<MEProcGXBean> gxs, List<String> nos ) throws TCException {
		// Once every changed operation has been written, the rest of the tree is skipped.
		if ( nos.size() == 0 || gxs.size() == 0 ) {
			return;
		}
		String bl_no = line.getProperty( "bl_sequence_no" );
		String object_name = line.getItemRevision().getProperty( "object_name" );
		int index = nos.indexOf( bl_no + object_name );
		if ( index != -1 ) {
			MEProcGXBean bean = gxs.get( index );
			// Each matched line is locked, given the four edited values, saved, unlocked and
			// refreshed.
			line.lock();
			line.setProperty( "zt2_ArtificialTime", bean.getZt2_ArtificialTime() );
			line.setProperty( "zt2_MachineTime", bean.getZt2_MachineTime() );
			line.setProperty( "zt2_ReadinessTime", bean.getZt2_ReadinessTime() );
			line.setProperty( "zt2_ControlCode", bean.getZt2_ControlCode() );
			line.save();
			line.unlock();
			line.refresh();
			// Removing the same index from both lists keeps them aligned and writes each changed
			// operation only to the first line that matches it.
			gxs.remove( index );
			nos.remove( index );
		}
		AIFComponentContext childs[] = line.getChildren();
		int len = childs.length;
		for ( int i = 0; i < len; i++ ) {
			readClsss( ( ( TCComponentBOMLine ) childs[i].getComponent() ), gxs, nos );
		}
	}
}
