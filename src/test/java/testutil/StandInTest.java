package testutil;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

/** A test whose SAP stand-in records and database stand-in live in its own folder, and whose windows are closed after it. */
public abstract class StandInTest {
	@TempDir
	protected File dir;

	@BeforeEach
	void standInFolders() {
		System.setProperty("sap.stub.dir", new File(dir, "sap").getPath());
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		// Emptied before each test so entries from an earlier test don't carry over.
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		// Also restores any proxy settings changed by Ui.proxyTo.
		Ui.closeAll();
		// later tests get the default stand-in folders and no connection to this test's database
		SqlUtil.freeAll();
		System.clearProperty("sap.stub.dir");
		System.clearProperty("db.stub.dir");
	}
}
