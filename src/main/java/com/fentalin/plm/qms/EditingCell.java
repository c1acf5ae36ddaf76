/*
 * A JavaFX table cell that edits string values in a centered text field and writes committed input
 * back into the row object by reflection. Editing starts only on non-empty cells. Losing focus
 * triggers commitEdit. The column's id is used as the field name on the row item, and the text is
 * converted to that field's declared type before it is stored. updateItem decides whether the cell
 * shows plain text or the live text field, depending on whether it is editing.
 */
package com.fentalin.plm.qms;

import java.lang.reflect.Field;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.event.Event;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.util.converter.DoubleStringConverter;
import javafx.util.converter.IntegerStringConverter;

/**
 * 单元格
 * 
 *
 * @param <T>
 */
public class EditingCell<T> extends TableCell<T, String> {
	/** 文本框 */
	private TextField textField;

	/**
	 * @see javafx.scene.control.Cell#startEdit()
	 */
	@Override
	public void startEdit() {

		// Empty rows never enter edit mode. Each edit builds a fresh text field from the current
		// value.
		if (!isEmpty()) {
			super.startEdit();
			createTextField();

			setText(null);
			setGraphic(textField);
			textField.selectAll();
		}
	}

	/**
	 * @see javafx.scene.control.Cell#cancelEdit()
	 */
	@Override
	public void cancelEdit() {
		super.cancelEdit();

		// Restores the plain-text display from the unchanged item and drops the text field
		// graphic.
		setText(getItem());
		setGraphic(null);
	}

	/**
	 * @see javafx.scene.control.TableCell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);

		if (empty) {
			setText(null);
			setGraphic(null);
		} else {
			// While editing, a refresh pushes the new value into the existing text field and keeps
			// it as the graphic instead of switching back to text.
			if (isEditing()) {
				if (textField != null) {
					textField.setText(getString());
				}
				setText(null);
				setGraphic(textField);
			} else {
				setText(getString());
				setGraphic(null);
			}
		}

	}

	/**
	 * @see javafx.scene.control.TableCell#commitEdit(java.lang.Object)
	 */
	@Override
	public void commitEdit(String newValue) {
		// The reflective write runs only when the cell is not in edit mode and the new value
		// differs from the current item; otherwise it falls straight through to the normal commit.
		if (!isEditing() && !Objects.equals(newValue, getItem())) {
			TableView<T> table = getTableView();
			if (table != null) {
				TableColumn<T, String> col = getTableColumn();

				TableColumn.CellEditEvent<T, String> event = new TableColumn.CellEditEvent<>(table,
						new TablePosition<>(table, getIndex(), col), TableColumn.editCommitEvent(), newValue);
				Event.fireEvent(col, event);
				System.out.println("开始利用反射将数据写入对象");
				// 利用反射向对象中赋值
				T item = getTableView().getItems().get(getIndex());
				// The column id must equal a field declared directly on the item's own class.
				// getDeclaredField does not search superclasses.
				String property = col.getId();
				// 利用property的值为对象中的成员变量赋值
				Class<?> type = getItemFieldType(item, property);

				Object convertedValue;
				try {
					// Non-numeric text for an Integer or Double field throws here, which cancels
					// the edit and returns before super.commitEdit, so nothing is written.
					convertedValue = convertValue(newValue, type);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					cancelEdit();
					return;
				}
				// 向对象的信息中赋值
				setItemProperty(item, property, convertedValue);
			}
		}
		super.commitEdit(newValue);
		updateItem(newValue, false);
	}

	/** 向对象中设置属性 */
	private void setItemProperty(T item, String property, Object value) {
		try {
			Field field = item.getClass().getDeclaredField(property);
			field.setAccessible(true);
			field.set(item, value);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/** 根据类型将输入的字符串转换为对应类型 */
	private Object convertValue(String value, Class<?> type) {
		// A SimpleStringProperty field gets a new property object, not a change to the existing
		// one. Blank text becomes null for Integer and Double, and any other type, including a
		// null type from a missing field, yields null.
		if (type == SimpleStringProperty.class) {
			return new SimpleStringProperty(value);
		} else if (type == String.class) {
			return value;
		} else if (type == Integer.class) {
			return new IntegerStringConverter().fromString(value);
		} else if (type == Double.class) {
			return new DoubleStringConverter().fromString(value);
		} else {
			return null;
		}
	}

	/** 根据对象和属性获取对应的属性类型 */
	private Class<?> getItemFieldType(T item, String property) {
		try {
			Field field = item.getClass().getDeclaredField(property);
			return field.getType();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建textField文本框
	 * 
	 */
	private void createTextField() {
		textField = new TextField(getString());
		System.out.println("可读写模式");
		textField.setAlignment(Pos.CENTER);

		// Subtracts the gap on both sides from the cell width; a 120-pixel cell with a 4-pixel gap
		// gives a minimum of 112.
		textField.setMinWidth(this.getWidth() - this.getGraphicTextGap() * 2);
		// 文本框失去焦点时提交编辑
		textField.focusedProperty().addListener((ob, old, now) -> {
			// Fires only on the change to unfocused, so gaining focus does not commit.
			if (!now) {
				commitEdit(textField.getText());
			}
		});

	}

	private String getString() {
		return getItem() == null ? "" : getItem();
	}
}
