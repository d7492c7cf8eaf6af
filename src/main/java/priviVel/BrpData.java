package priviVel;

import com.telsabex.ByteRp1.ByteRp;

import java.io.File;

/**
 * Creates the plugin's folders and writes its default files from the jar.
 */
public class BrpData {
	
	/**
	 * Returns 1 when the folder was made, 0 when it was not.
	 */
	public int createFolders(File folder) {
		return folder.mkdirs() ? 1 : 0;
	}
	
	public void createLanguageFile(ByteRp brp) {
		brp.saveResource("language.yml", false);
	}
	
	public void createSettingsFile(ByteRp brp) {
		brp.saveResource("settings.yml", false);
	}

}
