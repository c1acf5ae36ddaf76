package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.materialno.MaterialNoDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.PostEndpoint;
import testutil.Ui;

/** 物料申请: the classification tree of the master data, a leaf's code template with its features, and the application. */
public class MaterialNoCommandTest {
	@TempDir
	File dir;
	Store store;
	PostEndpoint goods;

	@AfterEach
	void closeWindows() throws Exception {
		// goods is set only by startGoods, so only the apply tests left a CHINT_MATERIAL row to
		// remove.
		if (goods != null) {
			goods.stop();
			// the parts of the next sites get the same uids: leave no row of this one behind
			SqlUtil.getTCDataConnection(store.preference("database_tc"));
			SqlUtil.delete("delete from CHINT_MATERIAL where \"PmpcCode\" = '230101004'");
		}
		// Cleared even when goods is null, since openLeaf sets db.stub.dir in every test.
		System.clearProperty("post.stub.dir");
		System.clearProperty("db.stub.dir");
		Ui.closeAll();
	}

	/** The sheet metal class of ccem.sql with its leaf 封板 (name, model/spec, drawing number), opened by a double click. */
	MaterialNoDialog openLeaf() throws Exception {
		store = Ui.site(dir, "areaC.json");
		// a database of this test's own: the classes and templates of stubs/data/ccem.sql
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		// Drops pooled connections so the next one opens under the new db.stub.dir, not an earlier
		// test's database.
		SqlUtil.freeAll();

		Ui.run("com.ixvedex.chint.sap2.commands.MaterialNoCommand", "");
		MaterialNoDialog dialog = (MaterialNoDialog) Ui.window(MaterialNoDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		// The 2 is the click count.
		Ui.clickNode(tree, "封板", 2);
		return dialog;
	}

	/** Adds the technical requirement 表面处理 (F067) 喷塑 and waits up to 10 s for 申请 to be enabled. */
	void addTechRequirement(MaterialNoDialog dialog, JTable teRe) throws Exception {
		Ui.click(dialog.getContentPane(), "新增技术要求");
		Ui.edt(() -> {
			// Row 0 holds name, code and value; F067 with 喷塑 is what the Feature assertion expects
			// last.
			teRe.setValueAt("表面处理", 0, 0);
			teRe.setValueAt("F067", 0, 1);
			teRe.setValueAt("喷塑", 0, 2);
		});
		AbstractButton send = Ui.find(dialog.getContentPane(), AbstractButton.class).stream().filter(b -> "申请".equals(b.getText())).findFirst().get();
		// The loop ends quietly after 10 s; a 申请 that is still disabled then shows up as a failed
		// assertion after apply.
		for (int i = 0; i < 100 && !send.isEnabled(); i++) {
			Thread.sleep(100);
		}
	}

	/** Starts the stand-in of the master data system (PLM_Goods); what it is sent is kept in goods-stub. */
	void startGoods() throws Exception {
		// the fixed address of the code reaches the stand-in through the proxy setting
		goods = PostEndpoint.start(0);
		Ui.proxyTo(goods.port());
		System.setProperty("post.stub.dir", new File(dir, "goods-stub").getPath());
	}

	/** Presses 申请 and, while it runs, confirms the application and links the drawing; waits up to 20 s for it to end. */
	void apply(MaterialNoDialog dialog) throws Exception {
		// 申请 blocks on two modal dialogs, so it runs on its own thread while this one answers them
		// in order: 物料申请创建 first, then 是否关联图纸.
		Thread apply = new Thread(() -> {
			try {
				Ui.click(dialog.getContentPane(), "申请");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		apply.start();
		Ui.click(Ui.window("物料申请创建"), "确认");
		Ui.click(Ui.window("是否关联图纸"), "关联");
		// join returns after 20 s even if the click has not finished; the assertions then show how
		// far it got.
		apply.join(20000);
	}

	@Test
	void doubleClickOnALeafClassLoadsItsCodeTemplate() throws Exception {
		MaterialNoDialog dialog = openLeaf();
		JTable features = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(3, features.getRowCount());
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < features.getColumnCount(); c++) {
			text.append(features.getValueAt(2, c)).append('|');
		}
		assertEquals(true, text.toString().contains("图号"), text.toString());
	}

	/**
	 * The filled template goes to the master data system (PLM_Goods, reached through the proxy setting); on its
	 * acceptance a part owned by dcproxy is made, filed in Newstuff, written to chint_material and linked to the drawing.
	 */
	@Test
	void applyPostsTheFilledTemplateAndMakesThePartOfTheDrawing() throws Exception {
		MaterialNoDialog dialog = openLeaf();
		JTable features = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		JTable teRe = Ui.find(dialog.getContentPane(), JTable.class).get(1);
		JComboBox<?> unit = Ui.find(dialog.getContentPane(), JComboBox.class).get(0);
		JTextField qty = Ui.find(dialog.getContentPane(), JTextField.class).stream()
				.filter(t -> t.getColumns() == 9 && !(t.getParent() instanceof JComboBox)).findFirst().get();
		Ui.edt(() -> {
			features.setValueAt("前门板", 0, 5);
			features.setValueAt("δ2×800×1100", 1, 5);
			features.setValueAt("KYN28-06-01", 2, 5);
			unit.setSelectedItem("件");
			qty.setText("2");
		});
		addTechRequirement(dialog, teRe);
		startGoods();
		MessageBox.posted().clear();
		apply(dialog);
		// The empty title gives the leading ": ".
		assertTrue(MessageBox.posted().contains(": 物料申请成功，已复制到剪切板"), MessageBox.posted().toString());

		File[] sent = new File(dir, "goods-stub").listFiles();
		assertEquals(1, sent.length);
		JSONObject request = JSON.parseObject(Files.readString(sent[0].toPath())).getJSONObject("request").getJSONArray("Data").getJSONObject(0);
		// A quantity of 2 goes out as 2.00: quantities are sent with two decimals.
		assertEquals("230101004|PRH230101004|E|M|ST|2.00|M005", request.getString("PmpcCode") + "|" + request.getString("PrhCode") + "|"
				+ request.getString("PmpcType") + "|" + request.getString("MP") + "|" + request.getString("UnitCode") + "|"
				+ request.getString("UnitQty") + "|" + request.getString("CompanyCode"));
		// The template's features come in row order (F001, F064, F002), and the technical
		// requirement F067 comes last.
		assertEquals("{\"F001\":\"前门板\",\"F064\":\"δ2×800×1100\",\"F002\":\"KYN28-06-01\",\"F067\":\"喷塑\"}", request.getJSONObject("Feature").toString());

		TCComponent part = null;
		for (TCComponent c : store.all()) {
			// The new part is found by its link to the drawing; if nothing matches, part stays
			// null and the next line throws.
			if (c.components("TC_Is_Represented_By").contains(store.find("REV_D3D_door_A"))) {
				part = c;
			}
		}
		assertEquals("前门板|δ2×800×1100|喷塑|dcproxy", part.getProperty("object_name") + "|" + part.getProperty("zt2_Specifications") + "|"
				+ part.getProperty("zt2_TechRequirements") + "|" + part.components("owning_user").get(0).getProperty("user_id"));
		assertTrue(store.find("FLD_newstuff").components("contents").contains(part.components("items_tag").get(0)));
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// Looked up by the request's Code; the cleanup deletes by PmpcCode instead.
		ResultSet rs = SqlUtil.read("select \"PUID\",\"PmpcCode\",\"UnitCode\",\"Spec\",\"TeRe\",\"Condition\" from CHINT_MATERIAL where \"Code\" = ?",
				JSON.parseObject(Files.readString(sent[0].toPath())).getJSONObject("request").getString("Code"));
		assertTrue(rs.next(), "no chint_material row");
		assertEquals(part.getUid() + "|230101004|ST|δ2×800×1100|喷塑|审核中", rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|"
				+ rs.getString(4) + "|" + rs.getString(5) + "|" + rs.getString(6));
		SqlUtil.free();
	}

	/** With an auxiliary unit both quantities are sent, and a standard part goes out as GoodsUsed 1. */
	@Test
	void applyWithAnAuxiliaryUnitSendsBothQuantitiesAndTheStandardPartKind() throws Exception {
		MaterialNoDialog dialog = openLeaf();
		JTable features = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		JTable teRe = Ui.find(dialog.getContentPane(), JTable.class).get(1);
		List<JComboBox> combos = Ui.find(dialog.getContentPane(), JComboBox.class);
		// The auxiliary unit is the editable combo box whose first item is empty; the kind box is
		// found by its first item 普通物料.
		JComboBox<?> aux = combos.stream().filter(c -> c.isEditable() && "".equals(c.getItemAt(0))).findFirst().get();
		JComboBox<?> kind = combos.stream().filter(c -> "普通物料".equals(c.getItemAt(0))).findFirst().get();
		List<JTextField> qty = Ui.find(dialog.getContentPane(), JTextField.class).stream()
				.filter(t -> t.getColumns() == 9 && !(t.getParent() instanceof JComboBox)).collect(Collectors.toList());
		Ui.edt(() -> {
			features.setValueAt("前门板", 0, 5);
			features.setValueAt("δ2×800×1100", 1, 5);
			features.setValueAt("KYN28-06-01", 2, 5);
			aux.setSelectedItem("千克");
			kind.setSelectedItem("标准件物料");
			qty.get(0).setText("2");
			qty.get(1).setText("0.5");
		});
		addTechRequirement(dialog, teRe);
		startGoods();
		apply(dialog);

		JSONObject request = JSON.parseObject(Files.readString(new File(dir, "goods-stub").listFiles()[0].toPath())).getJSONObject("request")
				.getJSONArray("Data").getJSONObject(0);
		// 0.5 also goes out with two decimals, and 标准件物料 is sent as GoodsUsed 1.
		assertEquals("2.00|0.50|1", request.getString("UnitQty") + "|" + request.getString("AssistUnitQty") + "|" + request.getString("GoodsUsed"));
	}
}
