/*
 * Static helpers for a Teamcenter rich client: they read preferences and lists of values, find
 * items and their highest released revision, read and write typed properties, attach Excel
 * datasets, start workflow processes, check command rights and call server-side user services by
 * name. Most methods take the caller's TCSession, while the preference getters fetch it from the
 * current application themselves. Several lookups chain: getFile reads a preference to find an
 * item ID, picks its highest released revision via getLastItemRevision and letterToNumber, then
 * takes a file from a matching dataset. Many methods print and swallow exceptions, returning an
 * empty string or null instead.
 */
package com.ixvedex.ml.tcm.outfile.util;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MethodUtil
{

	/*
	 * 生成物料清单
	 */
	public static void sendBom(TCSession session, TCComponentItemRevision targetRev) throws TCException
	{
		TCUserService service = session.getUserService();
		// The revision is the only argument to the user service; a failure there reaches the
		// caller as TCException.
		service.call("Super_Bom_Appent_Data", new Object[] { targetRev });
	}
	
	/**
	 * 获取不重复的规则物料号
	 * 规则：旧物料编号-001，已存在则依次尝试-002、-003……直到找到不存在的编号
	 */
	public static String getRuleItemID(TCSession session, String oldItemID)
	{
		DecimalFormat df = new DecimalFormat("000");
		String newID = oldItemID + "-001";
		try
		{
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			itemType.getNewID();
			int i = 1;
			// Each lookup that finds an existing item bumps the suffix; e.g. with ABC-001 and
			// ABC-002 already present, i reaches 3 and the result is ABC-003. The three-digit
			// pattern only pads, so past 999 the suffix grows to four digits.
			while (itemType.find(newID) != null)
			{
				i++;
				newID = oldItemID + "-" + df.format(i);
			}
		}
		catch (TCException e)
		{
			// On a lookup error the last candidate tried is returned without being confirmed free.
			e.printStackTrace();
		}
		return newID;
	}
	
	private static final String SEP1 = ",";

	/**
	 * Flattens a list into a comma-joined string, recursing into nested lists; every appended
	 * element, nested results included, is followed by a comma, so [a, [b, c]] gives "a,b,c,,".
	 * Null elements are skipped, and null or empty input gives an empty string.
	 */
	public static String ListToString(List<?> list)
	{
		StringBuffer sb = new StringBuffer();
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i) != null && list.get(i) != "")
				{
					if (list.get(i) instanceof List)
					{
						sb.append(ListToString((List) list.get(i)));
						sb.append(SEP1);
					}
					else
					{
						sb.append(list.get(i));
						sb.append(SEP1);
					}
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the display value paired with key in the TM2_GROUP list of values, matched by
	 * position in the parallel internal and display arrays; the first match wins. Returns an empty
	 * string when key is absent, and also after showing an error dialog on a Teamcenter error.
	 */
	public static String getGroupLov(TCSession session, String lovName, String key)
	{
		try
		{
			TCComponentListOfValues rtlistOfValues = TCLOVUtil.findLOVByName(session, "TM2_GROUP");
			ListOfValuesInfo rtlistOfValuesInfo = rtlistOfValues.getListOfValues();
			String[] groupName = rtlistOfValuesInfo.getStringListOfValues();
			String[] groupDisplayName = rtlistOfValuesInfo.getLOVDisplayValues();

			for (int i = 0; i < groupName.length; i++)
			{
				if (groupName[i].equals(key))
				{
					return groupDisplayName[i];
				}
			}
			return "";
		}
		catch (TCException e)
		{
			MessageBox.post("获取组的LOV错误！请联系系统管理员！", "错误！", 1);
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Resolves a template file: ML_Doc_Teamplate holds "name:itemId" entries, and the entry whose
	 * name equals fileName supplies the item ID (a later match overrides an earlier one). The
	 * highest released revision of that item is taken, and the IMAN_specification dataset typed
	 * Filetype supplies its first file, fetched through FMS as a local File. Returns null when the
	 * preference is missing, the dataset holds no files, or any exception occurs.
	 */
	public static File getFile(TCSession session, String fileName, String Filetype)
	{
		try
		{
			TCPreferenceService service = session.getPreferenceService();
			String[] modelFiles = service.getStringValues("ML_Doc_Teamplate");
			if (modelFiles == null)
			{
				System.out.println("未找到首选项");
				return null;
			}
			String itemId = "";
			for (int i = 0; i < modelFiles.length; i++)
			{
				if (modelFiles[i].split(":")[0].equals(fileName))
				{
					itemId = modelFiles[i].split(":")[1];
				}
			}
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			TCComponentItem fileItem = itemType.find(itemId);
			TCComponentDataset dat = null;
			TCComponentItemRevision fileItemLastRev = getLastItemRevision(fileItem);
			TCComponent[] comps = fileItemLastRev.getReferenceListProperty("IMAN_specification");
			System.out.println("count =" + (comps == null ? "null" : comps.length));
			for (TCComponent compt : comps)
			{
				String type = compt.getType();
				System.out.println(" TYPE = " + type);
				// The last specification attachment whose type equals Filetype becomes dat.
				if (type.equals(Filetype))
				{
					dat = (TCComponentDataset) compt;
				}
			}
			TCComponentTcFile[] tcFile = dat.getTcFiles();
			if (tcFile != null && tcFile.length == 0)
			{
				System.out.println("未找到配置文件");
				return null;
			}
			return tcFile[0].getFmsFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only released revisions are considered, and the one scoring highest under letterToNumber
	 * wins; the >= test lets a later revision with an equal score replace an earlier one. E.g. IDs
	 * A, C, B score 1, 3, 2, so C is returned; with no released revisions the result is null.
	 */
	public static TCComponentItemRevision getLastItemRevision(TCComponentItem item)
	{
		try
		{
			TCComponentItemRevision[] items = item.getReleasedItemRevisions();
			int revId = 0;
			TCComponentItemRevision itemRevision = null;
			for (int i = 0; i < items.length; i++)
			{
				String revisionId = items[i].getStringProperty("item_revision_id");
				if (letterToNumber(revisionId) >= revId)
				{
					itemRevision = items[i];
					revId = letterToNumber(revisionId);
				}
			}
			return itemRevision;
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the string as a bijective base-26 number with A=1 through Z=26, rightmost character
	 * lowest; e.g. "AB" gives 1*26 + 2 = 28 and "Z" gives 26. Characters outside A–Z are not
	 * rejected and still add ch - 'A' + 1 times their place value; an empty string gives 0.
	 */
	public static int letterToNumber(String letter)
	{
		int length = letter.length(); // 计算字符串长度，用于循环
		int num = 0;
		int number = 0;
		for (int i = 0; i < length; i++)
		{
			char ch = letter.charAt(length - i - 1); // 从最后一个字符开始
			num = ch - 'A' + 1;
			num *= Math.pow(26, i); // 这里使用了数学中的乘方。当i=0时，*1，当i=1是，*26（26进制），以此类推
			number += num;
		}
		return number;
	}

	/**
	 * Same positional lookup as getGroupLov but on the named list of values, taking the first list
	 * find returns; because the loop does not stop, the last matching key wins. Returns null when
	 * the list is absent, key is missing, or a Teamcenter error occurs.
	 */
	public static String findLovValueByKey(TCSession tcsession, String lovName, String key)
	{
		TCComponentListOfValues lov = null;
		String resultValue = null;
		try
		{
			TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) tcsession.getTypeComponent("ListOfValues");
			TCComponentListOfValues[] lovs = lovType.find(lovName);
			if (lovs != null && lovs.length > 0)
			{
				lov = lovs[0];
				ListOfValuesInfo rtlistOfValuesInfo = lov.getListOfValues();
				String[] groupName = rtlistOfValuesInfo.getStringListOfValues();
				String[] groupDisplayName = rtlistOfValuesInfo.getLOVDisplayValues();
				for (int i = 0; i < groupName.length; i++)
				{
					if (groupName[i].equals(key))
					{
						resultValue = groupDisplayName[i];
					}
				}
			}
		}
		catch (TCException e)
		{
			lov = null;
		}
		return resultValue;
	}

	/**
	 * Passes the process, user and third argument, in that order, to the DMU_Review_Process user
	 * service; errors propagate as TCException.
	 */
	public static void setProcess(TCSession session, TCComponentProcess process, String processUser, String arctic)
			throws TCException
	{
		TCUserService service = session.getUserService();
		service.call("DMU_Review_Process", new Object[] { process, processUser, arctic });
	}

	/**
	 * Same call shape as setProcess, sent to the Create_Remodel_Process service instead.
	 */
	public static void setRemodelProcess(TCSession session, TCComponentProcess process, String processUser, String arctic)
			throws TCException
	{
		TCUserService service = session.getUserService();
		service.call("Create_Remodel_Process", new Object[] { process, processUser, arctic });
	}

	/**
	 * Reads one string preference, with 4 as the scope argument, from the current application's
	 * session; an unset value comes back as an empty string rather than null.
	 */
	public static String getPrefStr(String prefName)
	{

		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		final TCSession session = (TCSession) app.getSession();
		TCPreferenceService service = session.getPreferenceService();
		String prefValue = service.getString(4, prefName);
		if (prefValue == null)
			prefValue = new String("");

		return prefValue;

	}

	/**
	 * Reads a multi-valued preference and turns each literal backslash-n pair into a real newline,
	 * so a stored a\nb becomes two lines. Returns null when no name or no session is available.
	 */
	public static String[] getPreferenceValues(String preferenceName)
	{
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		final TCSession session = (TCSession) app.getSession();
		if (preferenceName == null || session == null)
		{
			System.out.println("");
			return null;
		}
		String[] values = null;
		TCPreferenceService service = session.getPreferenceService();
		values = service.getStringArray(4, preferenceName);
		String[] resultValues = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			if (values[i].indexOf("\\n") >= 0)
			{
				resultValues[i] = values[i].replace("\\n", "\n");
			}
			else
			{
				resultValues[i] = values[i];
			}
		}
		return resultValues;
	}

	/**
	 * Like getPrefStr, but an unset preference passes through as null, and a missing name or
	 * session also gives null.
	 */
	public static String getPreferenceValue(String preferenceName)
	{
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		final TCSession session = (TCSession) app.getSession();
		if (preferenceName == null || session == null)
		{
			System.out.println("");
			return null;
		}
		TCPreferenceService service = session.getPreferenceService();
		return service.getString(4, preferenceName);

	}

	/**
	 * Switches bypass on or off through one of two user services chosen by val, passing one
	 * empty-string argument; errors are only printed, so the caller cannot tell whether the switch
	 * took effect.
	 */
	public static void setByPass(boolean val, TCSession session)
	{
		try
		{
			TCUserService userservice = session.getUserService();
			userservice.call(val ? "CONNOR_open_bypass" : "CONNOR_close_bypass", new Object[] { "" });
			System.out.println(val ? "Open Bypass" : "Close Bypass");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * These two call a separate pair of bypass services with the argument "origin" and let
	 * TCException reach the caller; they keep no state, so closing after work that throws is left
	 * to the caller, e.g. in a finally block.
	 */
	public static void openByPass(TCSession session) throws TCException
	{
		TCUserService userservice = session.getUserService();
		userservice.call("Supor_open_bypass", new Object[] { "origin" });
	}

	public static void closeByPass(TCSession session) throws TCException
	{
		TCUserService userservice = session.getUserService();
		userservice.call("Supor_close_bypass", new Object[] { "origin" });
	}

	/**
	 * Sets one property to the same string value on every given component in a single user-service
	 * call, passing the array whole.
	 */
	public static void setProperty(TCSession session, TCComponent[] items, String propname, String propvalue) throws TCException
	{
		TCUserService userservice = session.getUserService();
		userservice.call("connor_set_prop_value", new Object[] { items, propname, propvalue });
	}

	/**
	 * @param matnr
	 *            物料号
	 * @param ddlx
	 *            订单类型
	 * @param type
	 *            订单状态
	 * @return 分类ID
	 */
	public static String getClassficationId(String matnr, String ddlx, String type)
	{
		String classId = "";
		// For 车身 and KD orders, matnr is looked up in JL_number_to_className entries
		// "number=className", then that class name in JL_name_to_id entries "name=id1=id2=id3",
		// where 历史订单 picks id1, 流程中订单 id2 and 废弃订单 id3. E.g. an entry "X=c1=c2=c3" with type 流程中订单
		// gives c2.
		if (ddlx.equals("车身") || ddlx.equals("KD"))
		{
			String values[] = MethodUtil.getPreferenceValues("JL_number_to_className");
			String className = null;
			for (String s : values)
			{
				final String[] split = s.split("=");
				if (split[0].equals(matnr))
				{
					className = split[1];
					break;
				}
			}
			String[] values2 = MethodUtil.getPreferenceValues("JL_name_to_id");
			// This loop does not break, so the last matching entry wins; if matnr had no entry,
			// className stays null, nothing matches, and the result is empty.
			for (String t : values2)
			{
				final String[] split = t.split("=");
				if (split[0].equals(className))
				{
					if (type.equals("历史订单"))
					{
						classId = split[1];
					}
					else if (type.equals("流程中订单"))
					{
						classId = split[2];
					}
					else if (type.equals("废弃订单"))
					{
						classId = split[3];
					}
				}
			}
			return classId;
		}
		else if (ddlx.equals("配件"))
		{
			// 配件 orders start from a fixed default ID and look up the first two characters of
			// matnr plus 配件, e.g. matnr AB123 looks up AB配件; the default remains when no entry
			// matches or type is none of the three states. Any other order type gets an empty
			// string.
			classId = "jlcs01010201";
			final String name = matnr.substring(0, 2) + "配件";
			String[] values2 = MethodUtil.getPreferenceValues("JL_name_to_id");
			for (String t : values2)
			{
				final String[] split = t.split("=");
				if (split[0].equals(name))
				{
					if (type.equals("历史订单"))
					{
						classId = split[1];
					}
					else if (type.equals("流程中订单"))
					{
						classId = split[2];
					}
					else if (type.equals("废弃订单"))
					{
						classId = split[3];
					}
				}
			}
			return classId;
		}
		return classId;
	}

	/**
	 * Maps a stored classification key to its display text through the property format's key list
	 * of values; an empty string comes back when there is no key list or value is not one of its
	 * keys.
	 */
	public static String getClassDisplayableValue(String value, ICSPropertyDescription icsD)
	{
		String result = "";
		final ICSKeyLov lov = icsD.getFormat().getKeyLov();
		if (lov != null)
		{
			for (String key : lov.getKeys())
			{
				if (value.equals(key))
				{
					result = lov.getValueOfKey(key);
					return result;
				}
			}
			return result;
		}
		else
		{
			return result;
		}
	}

	/**
	 * Accepts anything Double.parseDouble accepts, including surrounding whitespace, NaN, Infinity
	 * and a trailing d or f; null is caught and gives false.
	 */
	public static boolean isDouble(String value)
	{
		try
		{
			Double.parseDouble(value);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean havePrivilege(TCSession session, String commandName, String userId)
	{
		TCPreferenceService service = session.getPreferenceService();
		// A missing or empty JL_User_Rights denies every command, after an error dialog.
		String[] values = service.getStringArray(4, "JL_User_Rights");
		if (values == null || values.length == 0)
		{
			MessageBox.post("请配置首选项（管理权限）！请联系管理员", "错误", 1);
			return false;
		}
		for (String value : values)
		{
			// Entries are "command——users". A command with no user part allows everyone; otherwise
			// userId must appear in that part as a whole ID. Only the first entry for a
			// command counts.
			final String split[] = value.split("——");
			// E.g. "export——u1,u2" lets u1 and u2 run export and denies u3; a command with no
			// entry at all is denied.
			if (split[0].equals(commandName))
			{
				if (split.length == 1)
				{
					return true;
				}
				if (containsUserId(split[1], userId))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Finds userId in the user list only as a whole token: a hit counts when each neighbouring
	 * character is absent or is not a letter, digit, _, - or ., so bob matches in "bob,bobby" but
	 * not in "bobby". After a miss the search resumes one character later, so overlapping
	 * positions are tried.
	 */
	private static boolean containsUserId(String users, String userId)
	{
		if (userId == null || userId.isEmpty())
		{
			return false;
		}
		int index = users.indexOf(userId);
		while (index >= 0)
		{
			int end = index + userId.length();
			if ((index == 0 || !isUserIdChar(users.charAt(index - 1))) && (end == users.length() || !isUserIdChar(users.charAt(end))))
			{
				return true;
			}
			index = users.indexOf(userId, index + 1);
		}
		return false;
	}

	private static boolean isUserIdChar(char ch)
	{
		return Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.';
	}

	/**
	 * Counts non-overlapping occurrences left to right: each hit skips past the whole pattern, so
	 * "aaaa" holds "aa" twice and "aaa" holds it once.
	 */
	public static int getCount(String text, String pattern)
	{
		int count = 0;
		int minLen = 0, textLength = text.length(), patternLength = pattern.length(), index = 0;
		// minLen is nonzero only when text is at least as long as pattern, so a longer pattern yields
		// 0 without searching.
		minLen = textLength >= patternLength ? patternLength : 0;

		// an empty search string would never advance the index
		if (minLen != 0)
		{
			while ((index = text.indexOf(pattern, index)) != -1)
			{
				count++;
				index = index + patternLength;
			}
		}
		return count;
	}

	/**
	 * Creates an MSExcelX dataset named fileName from the local file tcResource and attaches it to
	 * the revision under IMAN_specification. With isReplace, every MSExcelX child of the revision
	 * is first detached from that relation and deleted; with isDelete the local file is removed
	 * after attaching.
	 */
	public static void setExcelToItem(TCSession session, TCComponentItemRevision item, String fileName, String tcResource, boolean isDelete, boolean isReplace) throws TCException
	{
		try
		{
			String[] files = { tcResource };
			String[] fileExts = { "excel" };
			String[] datasetTypes = { "MSExcelX" };
			String[] refTypes = { "Plain" };
			TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent("Dataset");
			// The new dataset is created and given its file before old ones are removed; if a
			// later step fails, it may exist without being attached, and the error is thrown on.
			TCComponentDataset dataset = datasetType.create(fileName, "excel", "MSExcelX");
			dataset.setFiles(files, datasetTypes, refTypes, fileExts);
			if (isReplace)
			{
				AIFComponentContext[] zyzdsChildrens = item.getChildren();
				TCComponentItemRevision zyzdsRev = item;
				for (AIFComponentContext zyzdsChildren : zyzdsChildrens)
				{
					if ("MSExcelX".equals(zyzdsChildren.getComponent().getType()))
					{
						TCComponentDataset dateSet = (TCComponentDataset) zyzdsChildren.getComponent();
						zyzdsRev.remove("IMAN_specification", dateSet);
						dateSet.delete();
					}
				}
			}
			item.add("IMAN_specification", dataset);
			if (isDelete)
			{
				// File.delete returns false rather than throwing when the file cannot be removed,
				// so that case passes silently.
				new File(tcResource).delete();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns a Java value chosen by the property's type code: 8 gives a String, 2 a Date, 5 an
	 * Integer and 3 a Double. Any other code, a missing property or a read error yields an empty
	 * string.
	 */
	public static Object getTCPropertyValue(TCComponent component, String propertyName)
	{
		Object result = "";
		try
		{
			TCProperty tcProperty = component.getTCProperty(propertyName);
			if (tcProperty == null)
			{
				System.out.println("未获取属性：" + propertyName);
				return result;
			}
			switch (tcProperty.getPropertyType())
			{
			case 8:
				result = tcProperty.getStringValue();
				break;
			case 2:
				result = tcProperty.getDateValue();
				break;
			case 5:
				result = tcProperty.getIntValue();
				break;
			case 3:
				result = tcProperty.getDoubleValue();
				break;
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes through the same type-code switch, converting as needed: strings via toString, dates
	 * used directly or parsed with the pattern yyyy-M-dd HH:mm, integers and doubles parsed from
	 * toString unless already boxed. A parse failure is printed and nothing is written; other type
	 * codes are ignored.
	 */
	public static void setTCPropertyValue(TCComponent component, String propertyName, Object value)
	{
		try
		{
			TCProperty tcProperty = component.getTCProperty(propertyName);
			switch (tcProperty.getPropertyType())
			{
			case 8:
				tcProperty.setStringValue(value.toString());
				break;
			case 2:
				if (value instanceof Date)
				{
					tcProperty.setDateValue((Date) value);
				}
				else
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
					tcProperty.setDateValue(sdf.parse(value.toString()));
				}

				break;
			case 5:
				if (value instanceof Integer)
				{
					int ivalue = Integer.valueOf(value.toString());
					tcProperty.setIntValue(ivalue);
				}
				else
				{
					int ivalue = Integer.parseInt(value.toString());
					tcProperty.setIntValue(ivalue);
				}
				break;
			case 3:
				if (value instanceof Double)
				{
					tcProperty.setDoubleValue((Double) value);
				}
				else
				{
					tcProperty.setDoubleValue(Double.parseDouble(value.toString()));
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scans the folders that reference the item and returns the last one whose object_name equals
	 * name; null when none matches, nothing references the item, or a Teamcenter error occurs.
	 */
	public static TCComponentFolder getParentFolder(TCComponentItem target, String name)
	{
		TCComponentFolder folder = null;
		try
		{
			AIFComponentContext[] comtexts = target.whereReferenced();
			if (comtexts != null)
			{
				for (int i = 0; i < comtexts.length; i++)
				{
					if (comtexts[i].getComponent() instanceof TCComponentFolder)
					{
						final String nameT = ((TCComponentFolder) comtexts[i].getComponent()).getStringProperty("object_name");
						if (name.equals("工艺图纸") && nameT.equals("工艺图纸"))
						{
							folder = (TCComponentFolder) comtexts[i].getComponent();
						}
						else if (nameT.equals(name))
						{
							folder = (TCComponentFolder) comtexts[i].getComponent();
						}
					}
				}
				return folder;
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * Starts a workflow from the template named processName with target as its only target
	 * attachment, naming the job processName：object_string. If no template has that name it
	 * returns without creating anything; Teamcenter errors are printed and rethrown.
	 */
	public static void CreateProcess(TCSession session, TCComponent target, String processName) throws TCException
	{
		try
		{
			TCComponentProcessType processTypeCommponent = (TCComponentProcessType) session.getTypeComponent("Job");
			TCComponentTaskTemplateType taskTemplateType = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
			TCComponentTaskTemplate taskTemplate = taskTemplateType.find(processName, 0);
			if (taskTemplate == null)
			{
				return;
			}
			String name = target.getProperty("object_string");
			processTypeCommponent.create(processName + "：" + name, "", taskTemplate, new TCComponent[] { target }, new int[] { TARGET_ATTACHMENT });
		}
		catch (TCException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Attachment type passed for the single target by the one-target CreateProcess.
	 */
	private static final int TARGET_ATTACHMENT = 1;

	/**
	 * Takes parallel arrays, where type[i] is the attachment type of targets[i]; the job name uses
	 * the first target's object_string, so targets must not be empty.
	 */
	public static void CreateProcess(TCSession session, TCComponent[] targets, int[] type, String processName) throws TCException
	{
		try
		{
			TCComponentProcessType processTypeCommponent = (TCComponentProcessType) session.getTypeComponent("Job");
			TCComponentTaskTemplateType taskTemplateType = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
			TCComponentTaskTemplate taskTemplate = taskTemplateType.find(processName, 0);
			if (taskTemplate == null)
			{
				return;
			}
			String name = targets[0].getProperty("object_string");
			processTypeCommponent.create(processName + "：" + name, "", taskTemplate, targets, type);
		}
		catch (TCException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
