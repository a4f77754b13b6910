/*
 * Rebuilds the screen-specific resource set from the bundled "scripts/resources" assets and
 * applies it to the database. init measures the screen and must run first, because updateResources
 * reads those metrics. updateResources scans the asset folder into loaded_files (parsing each name
 * with ResourceFileName) and keeps, for each logical PATH, the variant that best fits the screen.
 * When the version being applied differs from screenKey, it also loads the new AppConfig, detects
 * structure changes against stored copies, runs migration scripts, rebuilds tables through temp_
 * copies and calls persistLoadedFiles. The static readers resolve a logical PATH to bytes, either
 * from assets via loaded_files or from bodies stored in files.
 */
package com.zalvalix.fit.resources;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.config.AppConfig;
import app.config.AttributeParser;
import app.config.Localizer;
import app.config.LuaEnvironment;
import app.config.PrefsStore;
import app.database.FitDatabaseHelper;
import app.util.LaunchUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.ixnefen.luajava.LuaState;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ResourcesLoader {
	/**
	 * Reads the whole asset into memory. Any exception, such as a missing asset or a read error,
	 * is swallowed after closing the stream and yields null, so callers test for null rather than
	 * catch.
	 */
	public static byte[] readAssetBytes(AssetManager am, @NonNull String path) {
		InputStream is = null;
		
		try {
			is = am.open(path);
			byte[] buffer = LuaEnvironment.readAllBytes(is);
			is.close();
			return buffer;
		}
		catch(Exception e) {
			if(is != null) try {
				is.close();
			} catch(IOException ignored) {}
		}
		
		return null;
	}
	
	/**
	 * Maps a logical PATH to the FULL_PATH chosen in loaded_files and reads that asset. Only the
	 * first row the cursor returns is used. Null comes back when no row matches or the asset
	 * cannot be read.
	 */
	public static byte[] readLoadedAsset(SQLiteDatabase db, AssetManager am, @NonNull String path) {
		Cursor cur = db.query("loaded_files", new String[] {"FULL_PATH"}, "PATH = ?", new String[] {path}, null, null, null);
		byte[] retVal = cur.moveToFirst()? readAssetBytes(am, cur.getString(0)) : null;
		cur.close();
		return retVal;
	}
	
	/**
	 * The source of a module required from Lua by its logical PATH (e.g. "forms/login.lua"): the
	 * asset chosen for this screen in loaded_files, else a script stored in table files under that
	 * PATH (the generated data-element scripts). Returns null when neither exists.
	 */
	public static byte[] readScript(SQLiteDatabase db, AssetManager am, @NonNull String name) {
		byte[] retVal = readLoadedAsset(db, am, name);
		if (retVal != null) {
			return retVal;
		}
		// Fallback to a body stored in files under the same PATH; retVal is still null here, so it
		// stays null when no row exists.
		Cursor cur = db.query("files", new String[] {"BODY"}, "PATH = ?", new String[] {name}, null, null, null);
		if (cur.moveToFirst()) {
			retVal = cur.getBlob(0);
		}
		cur.close();
		return retVal;
	}
	
	/**
	 * Returns the body last persisted in files for a logical path. It first looks it up by the
	 * FULL_PATH that loaded_files now maps the path to, then by PATH alone. Returns null when
	 * loaded_files has no row for the path, even if files has one. updateResources uses it for the
	 * previous config.xml and structure files, which must be read before persistLoadedFiles
	 * overwrites them.
	 */
	public final byte[] findStoredBody(SQLiteDatabase db, String path) {
		Cursor cur = db.query("loaded_files", new String[] {"FULL_PATH"}, "PATH = ?", new String[] {path}, null, null, null);
		if(cur.moveToFirst()) {
			String fullpath = cur.getString(0);
			cur.close();
			// Matching on the full asset path finds the body stored for this exact variant.
			cur = db.query("files", new String[] {"BODY"}, "FULL_PATH = ?", new String[] {fullpath}, null, null, null);
			if(cur.moveToFirst()) {
				byte[] retVal = cur.getBlob(0);
				cur.close();
				return retVal;
			}
			else {
				cur.close();
				// Falls back to the logical PATH when the stored row came from another variant,
				// e.g. a different density file chosen earlier.
				cur = db.query("files", new String[] {"BODY"}, "PATH = ?", new String[] {path}, null, null, null);
				if(cur.moveToFirst()) {
					byte[] retVal = cur.getBlob(0);
					cur.close();
					return retVal;
				}
			}
		}
		
		// Closes whichever cursor is still current: the first one when loaded_files had no row, or
		// the PATH lookup when neither files query matched.
		cur.close();
		return null;
	}
	
	/**
	 * Returns the text of the <version> children of <config> in the bundled config.xml; each
	 * sibling is checked, so with <version>3</version><version>4</version> the result is "4".
	 * Returns null when no version element has text, and rethrows a parse failure unchecked.
	 */
	public static String readConfigVersion() {
		AssetManager am = FitApplication.appContext.getAssets();
		byte[] buffer = readAssetBytes(am, "scripts/resources/config.xml");
		String retVal = null;
		Node node = null;
		Document document;
		
		try {
			document = LaunchUtils.parseXml(buffer);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		node = AttributeParser.findNodeNamed(document, "config").getFirstChild();
		
		do {
			if("version".equals(node.getNodeName()) && node.getFirstChild() != null)
				retVal = node.getFirstChild().getNodeValue();
			
			node = node.getNextSibling();
		}
		while(node != null);
		
		return retVal;
	}
	
	/**
	 * Adds one loaded_files row. PATH is the logical name without qualifiers and FULL_PATH is the
	 * real asset path, both with backslashes turned into forward slashes so that "/"-separated
	 * lookups match. A width or height of 0 means the file has no such qualifier.
	 */
	public final void insertLoadedFile(String path, String type, ResourceFileName parsedName, SQLiteDatabase db) {
		SQLiteStatement insertStatement = db.compileStatement("INSERT INTO loaded_files ( PATH, FULL_PATH, TYPE, SCREEN_DENSITY, SCREEN_SMALLEST_WIDTH, SCREEN_SMALLEST_HEIGHT ) VALUES ( ?, ?, ?, ?, ?, ? )");
		
		try {
			insertStatement.bindString(1, parsedName.strippedPath.replace("\\", "/"));
			insertStatement.bindString(2, path.replace("\\", "/"));
			insertStatement.bindString(3, type.toLowerCase());
			// Density is stored as its decimal text, e.g. 1.5 becomes "1.5".
			insertStatement.bindString(4, String.valueOf(parsedName.density));
			insertStatement.bindLong(5, parsedName.smallestWidth);
			insertStatement.bindLong(6, parsedName.smallestHeight);
			insertStatement.execute();
		}
		finally {
			if(insertStatement != null)
				insertStatement.close();
		}
	}
	
	/**
	 * Lists only the direct entries of the folder, without recursion, and registers each
	 * recognized file with a type picked by its extension. A "__" in an asset name stands for a
	 * directory separator: "forms__login-d2.lua" is parsed as "forms/login-d2.lua" with logical
	 * PATH "forms/login.lua". Unknown extensions are skipped. A malformed name, or an image
	 * without density, throws and aborts the whole scan, which updateResources treats as a failed
	 * load.
	 */
	public final void scanAssetFolder(AssetManager am, String path, SQLiteDatabase db) throws IncorrectFileNameException, IOException {
		String[] list = am.list(path);
		
		if(list.length > 0)
			for (String s : list) {
				String file = s.replace("__", "/");
				String full = path + "/" + s;
				ResourceFileName parsedName = new ResourceFileName(file);
				// The extension is upper-cased, so "Logo-d2.PNG" and "logo-d2.png" are handled
				// alike.
				String ext = full.substring(full.lastIndexOf(".") + 1, full.length()).toUpperCase();
				
				// This test runs before the XML branch, so config.xml is typed "config" instead of
				// "layout".
				if(full.endsWith("config.xml") || "DBS".equals(ext))
					insertLoadedFile(full, "config", parsedName, db);
				else
					if("PNG".equals(ext) || "JPG".equals(ext) || "JPEG".equals(ext)) {
						// у изображения в имени файла обязательно должна быть указана плотность
						if(parsedName.density != 0)
							insertLoadedFile(full, "image", parsedName, db);
						else
							throw new IncorrectFileNameException(parsedName.strippedPath);
					}
					else
						if("LUA".equals(ext))
							insertLoadedFile(full, "script", parsedName, db);
						else
							if("HTML".equals(ext))
								insertLoadedFile(full, "web", parsedName, db);
							else
								if("XML".equals(ext))
									insertLoadedFile(full, "layout", parsedName, db);
								else
									// если пришли файлы локализации
									if("STR".equals(ext))
										insertLoadedFile(full, "strings", parsedName, db);
			}
	}
	
	/**
	 * Value returned by updateScreenMetrics. It is compared with appVersionForApplied, logged as
	 * the old version and passed to the afterUpdate migration; init treats "0" specially.
	 */
	public String screenKey = null;
	/**
	 * Screen density and size in dp, set by init and used by selectClosestResources to filter
	 * variants.
	 */
	public float screenDensity;
	public int screenWidthDp, screenHeightDp;
	/**
	 * Version being applied now; saved as the downloaded version and written to sync_date after a
	 * successful apply.
	 */
	public String appVersionForApplied;
	/**
	 * Installed package versionName prefixed with "a"; stays null if the package lookup fails.
	 */
	public String appVersionName;
	/**
	 * True when there is neither a previously stored config nor any dbscript row. It decides
	 * whether tables are created from scratch or migrated through temp_ copies.
	 */
	public boolean isFirstLoad = true;
	/**
	 * Set in updateResources when the structure list or any structure file differs;
	 * persistLoadedFiles then calls onStructureChanged.
	 */
	public boolean structureChanged = false;
	/**
	 * Parsed in updateResources; persistLoadedFiles dereferences it, so it may only run after a
	 * valid config was loaded.
	 */
	public AppConfig config = null;
	
	/**
	 * Requires init to have set appVersionForApplied. True whenever the version being applied is
	 * not the one recorded as screenKey.
	 */
	public final boolean isVersionChanged() {
		return !appVersionForApplied.equals(screenKey);
	}
	
	// для каждого PATH оставляет в loaded_files только файл с наиболее подходящими плотностью и размерами экрана
	public final void selectClosestResources(SQLiteDatabase db) {
		// Nested selection, innermost first. r7 keeps variants whose width and height qualifiers
		// fit the screen and whose density does not exceed the device's, and takes the highest
		// density for each PATH/width/height pair. r3 and r5 then take the largest width and the
		// largest height among those. Example at density 2.0, 400x800 dp, with login-d1.5,
		// login-d2, login-d3 and login-d2-sw600: d3 and sw600 are excluded, and d2 wins over d1.5.
		// A PATH with no fitting variant disappears. Locale.US keeps a decimal point in the
		// density text.
		String query = String.format(
				Locale.US,
				"SELECT r1.*\r%n" +
						"FROM %1$s r1\r%n" +
						"JOIN\r%n" +
						"  (SELECT r5.PATH,\r%n" +
						"          max(r5.SCREEN_SMALLEST_HEIGHT) AS closestheight,\r%n" +
						"          r5.SCREEN_DENSITY,\r%n" +
						"          r5.SCREEN_SMALLEST_WIDTH\r%n" +
						"   FROM %1$s r5\r%n" +
						"   JOIN\r%n" +
						"     (SELECT r3.PATH,\r%n" +
						"             r3.SCREEN_DENSITY,\r%n" +
						"             r3.SCREEN_SMALLEST_HEIGHT,\r%n" +
						"             max(r3.SCREEN_SMALLEST_WIDTH) AS closestwidth\r%n" +
						"      FROM %1$s r3\r%n" +
						"      JOIN\r%n" +
						"        (SELECT r7.PATH,\r%n" +
						"                max(r7.SCREEN_DENSITY) AS maxdensity,\r%n" +
						"                r7.SCREEN_SMALLEST_WIDTH,\r%n" +
						"                r7.SCREEN_SMALLEST_HEIGHT\r%n" +
						"         FROM %1$s r7\r%n" +
						"         WHERE r7.SCREEN_DENSITY <= '%2$s'\r%n" +
						"           AND r7.SCREEN_SMALLEST_WIDTH <= %3$d\r%n" +
						"           AND r7.SCREEN_SMALLEST_HEIGHT <= %4$d\r%n" +
						"         GROUP BY r7.PATH,\r%n" +
						"                  r7.SCREEN_SMALLEST_WIDTH,\r%n" +
						"                  r7.SCREEN_SMALLEST_HEIGHT) r2 ON r3.PATH = r2.PATH\r%n" +
						"      AND r3.SCREEN_SMALLEST_WIDTH = r2.SCREEN_SMALLEST_WIDTH\r%n" +
						"      AND r3.SCREEN_SMALLEST_HEIGHT = r2.SCREEN_SMALLEST_HEIGHT\r%n" +
						"      WHERE r3.SCREEN_DENSITY = r2.maxdensity\r%n" +
						"      GROUP BY r3.PATH,\r%n" +
						"               r3.SCREEN_DENSITY,\r%n" +
						"               r3.SCREEN_SMALLEST_HEIGHT) r4 ON r5.PATH = r4.PATH\r%n" +
						"   AND r5.SCREEN_DENSITY = r4.SCREEN_DENSITY\r%n" +
						"   AND r5.SCREEN_SMALLEST_HEIGHT = r4.SCREEN_SMALLEST_HEIGHT\r%n" +
						"   WHERE r5.SCREEN_SMALLEST_WIDTH = r4.closestwidth\r%n" +
						"   GROUP BY r5.PATH,\r%n" +
						"            r5.SCREEN_DENSITY,\r%n" +
						"            r5.SCREEN_SMALLEST_WIDTH) r6 ON r1.PATH = r6.PATH\r%n" +
						"AND r1.SCREEN_DENSITY = r6.SCREEN_DENSITY\r%n" +
						"AND r1.SCREEN_SMALLEST_WIDTH = r6.SCREEN_SMALLEST_WIDTH\r%n" +
						"WHERE r1.SCREEN_SMALLEST_HEIGHT = r6.closestheight",
				"loaded_files", screenDensity, screenWidthDp, screenHeightDp
		);
		
		// The result is materialized in temp_files before loaded_files is emptied, because the
		// query reads loaded_files itself. The caller's transaction makes the swap all-or-nothing.
		db.execSQL("DROP TABLE IF EXISTS temp_files");
		db.execSQL("CREATE TABLE temp_files AS " + query);
		db.execSQL("DELETE FROM loaded_files");
		db.execSQL("INSERT INTO loaded_files SELECT * FROM temp_files");
		db.execSQL("DROP TABLE temp_files");
	}
	
	/**
	 * Returns true only when the scan succeeded and no later step set an error. A failed scan
	 * rolls everything back and skips the rest. A later error is recorded and returns false, but
	 * the committed loaded_files and saved version remain. When the version has not changed, only
	 * the scan, the selection and the version save run.
	 */
	public boolean updateResources() {
		boolean loadSucces = false;
		SQLiteDatabase db = FitDatabaseHelper.getInstance().getWritableDatabase();
		AssetManager am = FitApplication.appContext.getAssets();
		
		try {
			// Clearing, scanning, selection and the version save share one transaction; without
			// setTransactionSuccessful the previous loaded_files survives.
			db.beginTransaction();
			
			try {
				// заново заполняем loaded_files файлами из папки ресурсов
				db.execSQL("DELETE FROM loaded_files");
				// A bad file name or a listing error jumps to the catch with loadSucces still
				// false.
				scanAssetFolder(am, "scripts/resources", db);
				loadSucces = true;
			}
			catch (IncorrectFileNameException | IOException ignored) {}
			
			if(loadSucces) {
				// оставляем только файлы, подходящие под параметры экрана
				selectClosestResources(db);
				
				// обновить версию
				FitDatabaseHelper.getInstance().saveDownloadedVersion(db, appVersionForApplied);
				
				db.setTransactionSuccessful();
			}
		}
		finally {
			db.endTransaction();
		}

		String errorMessage = null;

		if(loadSucces) {
			// Everything below runs only when the version being applied differs from screenKey.
			if (isVersionChanged()) {
				Context ctx = FitApplication.appContext;
				// сохраняем предыдущие значения
				Pair<String, String> launchPair = PrefsStore.getLaunchWithUrl(ctx);
				Pair<String, String> serviceScriptPair = PrefsStore.getServiceScript(ctx);
				// зачищаем конфигурацию перед заданием текущей
				ctx.getSharedPreferences("Config attributes", Context.MODE_PRIVATE).edit().clear().commit();
				
				// последний загруженный конфиг
				byte[] oldConfig = findStoredBody(db, "config.xml");
				
				// A null result means no config body was persisted before; it also happens when
				// the new scan has no config.xml row, because findStoredBody needs one.
				isFirstLoad = (oldConfig == null);
				
				byte[] newConfig = readAssetBytes(am, "scripts/resources/config.xml");
				if (newConfig != null) {
					config = new AppConfig(FitApplication.appContext, newConfig, db);
					// Lists the <structure> entries of the old config and compares them with the
					// new list. ArrayList.equals compares element by element in order, so [a.xml,
					// b.xml] against [b.xml, a.xml] counts as changed, as does an old config with
					// no entries (null). config.reserved carries this flag; if the old config does
					// not parse, it keeps the value AppConfig gave it.
					if (!isFirstLoad && config.structureFiles != null) {
						Document doc = null;
						Node currentNode;
						boolean hasChanged = false;
						
						// так как мы получаем перечень файлов структуры в самом конфиге,
						// для сохраненного выгружаем тоже из него
						try {
							doc = LaunchUtils.parseXml(oldConfig);
						} catch(Exception ignored) {}
						
						if(doc != null) {
							ArrayList<String> structures = null;
							currentNode = AttributeParser.findNodeNamed(doc, "config").getFirstChild();
							
							do {
								if("structure".equals(currentNode.getNodeName()) && currentNode.getFirstChild() != null) {
									if (structures == null)
										structures = new ArrayList<>();
									structures.add(currentNode.getFirstChild().getNodeValue());
								}
								
								currentNode = currentNode.getNextSibling();
							}
							while(currentNode != null);
							
							if(!config.structureFiles.equals(structures))
								hasChanged = true;
							
							config.reserved = hasChanged;
						}
					}
				}
				
				// A missing old config alone does not mean a first load. If files still holds
				// dbscript rows from an earlier structure creation, isFirstLoad becomes false and
				// tables are migrated instead of created.
				if (isFirstLoad) {
					// проверка на предыдущую загрузку
					Cursor dbCursor = db.query("files", new String[]{"FULL_PATH"}, "TYPE LIKE '%dbscript'", null, null, null, null);
					isFirstLoad = !dbCursor.moveToFirst();
					dbCursor.close();
				}
				
				// config is null only when the bundled config.xml could not be read.
				if(config == null)
					errorMessage = "Configuration file is not received.";
				else
					if(!config.isValid) {
						PrefsStore.setLaunchWithUrl(ctx, launchPair);
						PrefsStore.setServiceScript(ctx, serviceScriptPair);
						
						errorMessage = config.errorMessage;
					}
					else {
						// The home page must be among the resources selected for this screen;
						// otherwise the update fails with a localized message.
						boolean homePageHasBeenDownloaded = (readLoadedAsset(db, am, config.homePage) != null);
						if(!homePageHasBeenDownloaded) {
							Localizer.getFormattedString(ctx, R.string.mobile_error_message_has_not_home_file, config.homePage, null);
							errorMessage = Localizer.getFormattedString(ctx, R.string.mobile_error_message_has_not_home_file, config.homePage, null);
						}
					}
				
				if(errorMessage == null) {
					// Starts from the list comparison, then compares each stored structure body
					// byte by byte with the newly selected asset, stopping at the first
					// difference. Arrays.equals treats two nulls as equal, so a file missing on
					// both sides counts as unchanged.
					structureChanged = config.reserved;
					if (!isFirstLoad && !structureChanged) {
						// необходимо проверить на изменение xml файла структуры
						ArrayList<String> structureFiles = config.structureFiles;
						if (structureFiles != null && structureFiles.size() > 0) {
							int structureFileIndex = 0;
							
							while(!structureChanged && structureFileIndex < structureFiles.size()) {
								byte[] oldBytes = findStoredBody(db, structureFiles.get(structureFileIndex));
								byte[] newBytes = readLoadedAsset(db, am, structureFiles.get(structureFileIndex));
								
								structureChanged |= !Arrays.equals(oldBytes, newBytes);
								
								structureFileIndex++;
							}
						}
					}
					
					// beforeUpdate migration: entry 0 of migrationScripts names a module, loaded
					// with a "migration_script_" prefix, and a function called with no arguments.
					// The pair ("v2", "run") would give "require 'migration_script_v2'\nrun()". On
					// failure the generated scripts are cleared and the error stops all later
					// steps.
					if(!isFirstLoad && isVersionChanged()) {
						// логируем версию предыдущей сборки
						LaunchUtils.logCustomKey("OldAppVersion", screenKey);

						if(config.migrationScripts != null) {
							if(errorMessage == null) {
								LuaEnvironment env = null;
								LuaState LS = null;
								try {
									env = new LuaEnvironment();
									LS = env.createState();
									env.executeWithArgs(LS, "require 'migration_script_" + config.migrationScripts.get(0).first + "'\n" + config.migrationScripts.get(0).second + "()", null);
								}
								catch (Exception e) {
									FitDatabaseHelper.getInstance().clearGeneratedScripts();
									LaunchUtils.recordException(e);
									errorMessage = "Migration script (beforeUpdate) failed to execute" + (e.getMessage() != null ? " (" + e.getMessage() + ")" : "");
								}
								finally {
									if (LS != null)
										LS.close();
								}
							}
						}
					}
					
					if(errorMessage == null) {
						boolean dbFailed = false;
						// The writable database is fetched again from the helper before the
						// structure work.
						db = FitDatabaseHelper.getInstance().getWritableDatabase();
						
						// перестройка структуры БД при первой загрузке или изменении файлов структуры
						if (isFirstLoad || structureChanged) {
							FitDatabaseHelper dbHelper = FitDatabaseHelper.getInstance();
							boolean firstLoad = isFirstLoad;
							AppConfig structureConfig = config;
							
							try {
								db.beginTransaction();
								for (String structureFile : structureConfig.structureFiles)
									dbHelper.applyStructureFile(db, structureFile, !firstLoad);
								db.setTransactionSuccessful();
							}
							catch (Exception e) {
								LaunchUtils.recordException(e);
								errorMessage = e.getMessage();
								dbFailed = true;
							}
							finally {
								db.endTransaction();
							}
							
							if(!dbFailed) {
								// On a first load the new tables are final, so only
								// finishStructureCreation runs and no swap is needed.
								if(firstLoad)
									dbHelper.finishStructureCreation(db);
								else {
									// удаляем старые таблицы; временные (temp_) и lua_ не трогаем
									try {
										// Drops the current tables, newest _id first, skipping
										// temp_ and lua_ tables. It also removes their dbscript
										// rows, registry entries and relations. One transaction
										// keeps the old tables if any step fails.
										db.beginTransaction();
										Cursor oldTables = db.rawQuery("SELECT NAME FROM tables_name WHERE NAME NOT LIKE 'temp_%' AND NAME NOT LIKE 'lua_%' ORDER BY _id desc", null);
										if (oldTables != null && oldTables.moveToFirst()) {
											int nameIndex = oldTables.getColumnIndex("NAME");
											db.delete("files", "TYPE = ? AND PATH NOT LIKE 'temp_%'", new String[] {"dbscript"});
											do {
												db.execSQL("DROP TABLE IF EXISTS " + oldTables.getString(nameIndex));
												oldTables.getString(nameIndex);
											}
											while(oldTables.moveToNext());
										}
										if (oldTables != null)
											oldTables.close();
										db.execSQL("DELETE FROM tables_name WHERE NAME NOT LIKE 'temp_%' AND NAME NOT LIKE 'lua_%'");
										db.execSQL("DELETE FROM fit_relations WHERE NAME NOT LIKE 'temp_%'");
										db.setTransactionSuccessful();
									}
									catch (Exception e) {
										LaunchUtils.recordException(e);
										errorMessage = e.getMessage();
										dbFailed = true;
									}
									finally {
										db.endTransaction();
									}
									
									if(!dbFailed) {
										// временные таблицы (temp_) становятся основными
										Cursor tempTables = null, relations = null;
										// Promotes each temp_ table to its final name;
										// substring(5) strips "temp_". A table that some
										// fit_relations row names as DESTINATION with IS_REFERENCE
										// = 0 is rebuilt with foreign keys and refilled. Any other
										// table is simply renamed.
										try {
											db.beginTransaction();
											tempTables = db.rawQuery("SELECT NAME from tables_name where NAME LIKE 'temp_%'", null);
											if (tempTables != null && tempTables.moveToFirst()) {
												int nameIndex = tempTables.getColumnIndex("NAME");
												do {
													String tableName = tempTables.getString(nameIndex).substring(5);
													relations = db.rawQuery("SELECT * from fit_relations where DESTINATION = ? and IS_REFERENCE = 0", new String[] {tableName});
													if (relations != null && relations.moveToFirst()) {
														// на таблицу есть ссылки: пересоздаём её с внешними ключами и копируем данные
														Cursor master = db.query("sqlite_master", new String[] {"sql"}, "type = 'table' and tbl_name = ?", new String[] {"temp_" + tableName}, null, null, null);
														String createSql;
														if (master != null && master.moveToFirst())
															createSql = master.getString(master.getColumnIndexOrThrow("sql"));
														else
															createSql = null;
														if (master != null)
															master.close();
														
														// Without the temp table's CREATE statement the
														// foreign keys cannot be added, so the migration
														// stops. All temp_ tables, their scripts, relations
														// and registry rows are removed, and the loop
														// breaks.
														if (createSql == null) {
															tempTables.close();
															relations.close();
															db.execSQL("DELETE FROM files WHERE TYPE = 'dbscript' AND PATH LIKE 'temp_%'");
															db.execSQL("DELETE FROM fit_relations WHERE NAME LIKE 'temp_%'");
															Cursor leftovers = db.rawQuery("SELECT NAME FROM tables_name WHERE NAME LIKE 'temp_%' ORDER BY _id desc", null);
															if (leftovers != null && leftovers.moveToFirst()) {
																int leftoverIndex = leftovers.getColumnIndex("NAME");
																do {
																	db.execSQL("DROP TABLE IF EXISTS " + leftovers.getString(leftoverIndex));
																}
																while(leftovers.moveToNext());
															}
															if (leftovers != null)
																leftovers.close();
															db.execSQL("DELETE FROM tables_name WHERE NAME LIKE 'temp_%'");
															errorMessage = "Table '" + tableName + "' cannot be migrated as its data is not available in sqlite_master";
															dbFailed = true;
															break;
														}
														
														HashMap<String, Integer> columnIndexes = new HashMap<>();
														do {
															// For each relation, the column name is NAME without
															// its first five characters. Its definition runs
															// from the column name to the next comma, or to ")"
															// for the last column, and is replaced by "col
															// INTEGER REFERENCES source", plus "ON DELETE rule"
															// unless the rule is Nullify. Example: "customer
															// INTEGER" with source customers and rule CASCADE
															// becomes "customer INTEGER REFERENCES customers ON
															// DELETE CASCADE". replaceFirst drops "temp_" so the
															// table is created under its final name.
															String column = relations.getString(dbHelper.getCachedColumnIndex(relations, "NAME", columnIndexes)).substring(5);
															int start = createSql.indexOf(column);
															int end = createSql.indexOf(",", start);
															if (end == -1)
																end = createSql.indexOf(")", start);
															String definition = createSql.substring(start, end);
															StringBuilder reference = new StringBuilder().append(column).append(" INTEGER REFERENCES ")
																	.append(relations.getString(dbHelper.getCachedColumnIndex(relations, "SOURCE", columnIndexes)));
															int ruleIndex = dbHelper.getCachedColumnIndex(relations, "DELETIONRULE", columnIndexes);
															createSql = createSql.replace(definition, reference.append("Nullify".equals(relations.getString(ruleIndex)) ? "" : " ON DELETE " + relations.getString(ruleIndex)).toString()).replaceFirst("temp_", "");
														}
														while(relations.moveToNext());
														columnIndexes.clear();
														db.execSQL(createSql);
														// SELECT * copies rows by position; this works
														// because the rebuilt table comes from the same
														// CREATE statement. The temp_ copy stays until the
														// leftover sweep below drops it.
														db.execSQL("INSERT INTO " + tableName + " SELECT * FROM temp_" + tableName);
													}
													else
														db.execSQL("ALTER TABLE temp_" + tableName + " RENAME TO " + tableName);
													
													if (relations != null)
														relations.close();
												}
												while(tempTables.moveToNext());
												
												if(!dbFailed) {
													// Replace strips "temp_" from script paths, relation
													// names and registry names; tables that were renamed
													// no longer exist under temp_, so DROP IF EXISTS
													// skips them.
													db.execSQL("UPDATE files SET PATH = Replace(PATH, 'temp_', '') WHERE TYPE = 'dbscript'");
													db.execSQL("UPDATE fit_relations SET NAME  = Replace(NAME, 'temp_', '')");
													Cursor leftovers = db.rawQuery("SELECT NAME FROM tables_name WHERE NAME LIKE 'temp_%' ORDER BY _id desc", null);
													if (leftovers != null && leftovers.moveToFirst()) {
														int leftoverIndex = leftovers.getColumnIndex("NAME");
														do {
															db.execSQL("DROP TABLE IF EXISTS " + leftovers.getString(leftoverIndex));
														}
														while(leftovers.moveToNext());
													}
													if (leftovers != null)
														leftovers.close();
													db.execSQL("UPDATE tables_name SET NAME  = Replace(NAME, 'temp_', '')");
												}
											}
											
											// The promotion is committed only when every table was
											// promoted.
											if(!dbFailed) {
												if (tempTables != null)
													tempTables.close();
												db.setTransactionSuccessful();
											}
										}
										catch (Exception e) {
											LaunchUtils.recordException(e);
											if (tempTables != null)
												tempTables.close();
											if (relations != null)
												relations.close();
											errorMessage = e.getMessage();
											dbFailed = true;
										}
										finally {
											db.endTransaction();
										}
									}
								}
							}
						}
						
						// сохранение файлов
						if(errorMessage == null)
							errorMessage = persistLoadedFiles(am);
					}
				}
			}
		}
		
		// неудача
		if(loadSucces && errorMessage != null) {
			LaunchUtils.recordException(new Exception("ResourcesFailure: " + errorMessage));
			return false;
		}
		
		return loadSucces;
	}
	
	/**
	 * Must run before updateResources. Width and height in dp are rounded to the nearest integer:
	 * 1080x2340 px at density 2.625 gives 411.4 and 891.4, stored as 411 and 891.
	 * updateScreenMetrics records these values and returns screenKey.
	 */
	public void init(Context ctx, String initialAppVersion) {
		float dpi = ctx.getResources().getDisplayMetrics().density;
		int widthdp = (int) (ctx.getResources().getDisplayMetrics().widthPixels / dpi + 0.5f);
		int heightdp = (int) (ctx.getResources().getDisplayMetrics().heightPixels / dpi + 0.5f);
		
		screenDensity = dpi;
		screenWidthDp = widthdp;
		screenHeightDp = heightdp;
		
		screenKey = FitDatabaseHelper.getInstance().updateScreenMetrics(dpi, widthdp, heightdp);
		
		// When screenKey is not "0" but the containershistory table is absent, the schema is
		// created with onCreate. updateScreenMetrics is then called again so that screenKey comes
		// from the new database.
		if(!"0".equals(screenKey)) {
			// если таблиц приложения нет, создаём схему БД
			Cursor c = FitDatabaseHelper.getInstance().getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where lower(tbl_name) = 'containershistory'", null);
			if (c != null) {
				try {
					int count = c.getCount();
					c.close();
					if (count == 0) {
						// пустая БД
						FitDatabaseHelper.getInstance().onCreate(FitDatabaseHelper.getInstance().getWritableDatabase());
						screenKey = FitDatabaseHelper.getInstance().updateScreenMetrics(dpi, widthdp, heightdp);
					}
				} finally {
					c.close();
				}
			}
			
			if (c != null)
				c.close();
		}
		
		appVersionForApplied = initialAppVersion;
		try {
			// E.g. versionName "1.4" gives "a1.4".
			appVersionName = "a" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		toString();
	}

	/**
	 * Makes the selected resources current and returns null on success or an error message. files
	 * gets one row per loaded_files entry with a NULL body, except structure files and config.xml,
	 * whose bodies are stored for the next update's comparison. Then it writes preferences,
	 * sync_date and localization, and runs the afterUpdate migration. Requires a non-null config.
	 */
	public final String persistLoadedFiles(AssetManager am) {
		String error = null;
		SQLiteDatabase db = FitDatabaseHelper.getInstance().getWritableDatabase();

		SQLiteStatement MyStatement = null;
		try {
			db.beginTransaction();
			// dbscript and limage rows are kept. The SELECT supplies four values by position, so
			// files must take PATH, FULL_PATH, BODY and TYPE in that order.
			db.execSQL("DELETE FROM files WHERE TYPE NOT LIKE '%dbscript' AND TYPE <> 'limage';");
			db.execSQL("INSERT OR REPLACE INTO files SELECT PATH, FULL_PATH, NULL, TYPE FROM loaded_files");

			ArrayList<String> structureFiles = config.structureFiles;

			MyStatement = db.compileStatement("UPDATE files SET BODY = ? WHERE PATH = ?");
			// bindBlob rejects null, so a structure file that is not among the loaded assets fails
			// the whole step. Any exception here gives the generic error and rolls the transaction
			// back.
			for (String filePath : structureFiles) {
				MyStatement.bindBlob(1, readLoadedAsset(db, am, filePath)); // set body
				MyStatement.bindString(2, filePath); // where path
				MyStatement.executeUpdateDelete();
				MyStatement.clearBindings();
			}
			
			MyStatement.bindBlob(1, readLoadedAsset(db, am, "config.xml")); // set body // конфиг
			MyStatement.bindString(2, "config.xml"); // where
			MyStatement.executeUpdateDelete();
			MyStatement.clearBindings();

			MyStatement.close();
			db.setTransactionSuccessful();
		}
		catch(Exception e) {
			LaunchUtils.recordException(e);
			if (MyStatement != null)
				MyStatement.close();
			error = "Cannot serialize some config/dbs file";
		}
		finally {
			db.endTransaction();
		}

		if(error != null)
			return error;

		Context ctx = FitApplication.appContext;
		SharedPreferences.Editor homeEditor = ctx.getSharedPreferences("Home screen preferences", Context.MODE_PRIVATE).edit();
		homeEditor.putString("Home xml file", config.homePage);
		homeEditor.commit();
		ctx.getSharedPreferences("Navigation drawer preferences", Context.MODE_PRIVATE).edit()
				.putString("Navigation drawer xml file", config.navigationDrawer).commit();

		// сохраняем версию и параметры экрана, для которых применены ресурсы
		SQLiteOpenHelper helper = FitDatabaseHelper.getInstance();
		// The AFTER_DOWNLOAD screen values from the first sync_date row are copied into the
		// AFTER_UPDATE columns with the applied version; the update has no WHERE clause and
		// touches every row.
		Cursor syncCursor = db.query("sync_date", null, null, null, null, null, null);
		if (syncCursor != null) {
			syncCursor.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("APP_VERSION_FOR_APPLIED", appVersionForApplied);
			values.put("SCREEN_DENSITY_AFTER_UPDATE", syncCursor.getString(syncCursor.getColumnIndexOrThrow("SCREEN_DENSITY_AFTER_DOWNLOAD")));
			values.put("SCREEN_WIDTH_AFTER_UPDATE", syncCursor.getString(syncCursor.getColumnIndexOrThrow("SCREEN_WIDTH_AFTER_DOWNLOAD")));
			values.put("SCREEN_HEIGHT_AFTER_UPDATE", syncCursor.getString(syncCursor.getColumnIndexOrThrow("SCREEN_HEIGHT_AFTER_DOWNLOAD")));
			helper.getWritableDatabase().update("sync_date", values, null, null);
			syncCursor.close();
		}

		// обновление локализации: строки, не пришедшие в новом конфиге, удаляются
		FitDatabaseHelper dbHelper = FitDatabaseHelper.getInstance();
		HashMap<String, String> frameworkStrings = config.frameworkStrings;
		HashMap<String, String> commonStrings = config.commonStrings;
		// The cache is emptied so that strings from the previous config are not served after the
		// table changes.
		Localizer.localizationCache.clear();
		db.beginTransaction();
		try {
			// Mark and sweep: every row is flagged '0' first. The final DELETE removes the rows
			// still flagged '0', that is, those the two insertLocalization calls did not rewrite
			// with another flag.
			db.execSQL("UPDATE localization SET delFlag = '0'");
			SQLiteStatement localizationStatement = db.compileStatement("INSERT OR REPLACE INTO localization (key , language , text , delFlag) VALUES (?, ?, ?, ?)");
			dbHelper.insertLocalization(frameworkStrings, localizationStatement);
			dbHelper.insertLocalization(commonStrings, localizationStatement);
			localizationStatement.close();
			db.execSQL("DELETE FROM localization WHERE delFlag = '0'");
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}

		PrefsStore.saveLastUsedPage(ctx, null, null);

		SharedPreferences.Editor locationsEditor = ctx.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).edit();
		locationsEditor.putBoolean("Locations update on", config.locationsUpdateEnabled);
		locationsEditor.commit();

		// Runs only on an update, not a first load. The afterUpdate migration (entry 1) is
		// required by its plain module name, and its function receives version("<screenKey>"), the
		// previous version. Generated scripts are cleared in finally whether or not it succeeds.
		if(!isFirstLoad) {
			if(isVersionChanged()) {
				if(config.migrationScripts != null) {
					LuaEnvironment env = null;
					LuaState LS = null;

					try {
						env = new LuaEnvironment();
						LS = env.createState();

						env.executeWithArgs(LS, "require '" + config.migrationScripts.get(1).first + "'\n" + config.migrationScripts.get(1).second + "(version(\"" + screenKey + "\"))", null);
					}
					catch (Exception e) {
						error = "Migration script (afterUpdate) failed to execute";

						if(e.getMessage() != null)
							error += " (" + e.getMessage() + ")";
					}
					finally {
						FitDatabaseHelper.getInstance().clearGeneratedScripts();
						if (LS != null)
							LS.close();
					}
				}
			}

			if(structureChanged)
				FitDatabaseHelper.getInstance().onStructureChanged(db);
		}

		return error;
	}

	/**
	 * Parsed form of an asset name; density, smallestWidth and smallestHeight stay 0 when the name
	 * has no such qualifier.
	 */
	public static class ResourceFileName {
		public final String strippedPath;
		public double density = 0;
		public int smallestWidth = 0;
		public int smallestHeight = 0;
		
		// имя вида name-<d><плотность>[-sw<N>][-sh<N>].ext; в strippedPath остаётся name.ext
		public ResourceFileName(String nameAndDedensity) throws IncorrectFileNameException {
			// Example "login-d2-sw600-sh900.png": the first '-' splits off "d2-sw600-sh900". The
			// first character of the density part is skipped, giving 2.0, then width 600 and
			// height 900, and strippedPath "login.png". Parts after the third are ignored. Any
			// parse failure, such as no dot, a non-numeric value or an unknown qualifier, becomes
			// IncorrectFileNameException.
			try {
				int p = nameAndDedensity.lastIndexOf('.');
				int d = nameAndDedensity.indexOf('-');
				String fileName;
				
				if(d != -1) {
					fileName = nameAndDedensity.substring(0, d);
					String dedensity = nameAndDedensity.substring(d + 1, p);
					String[] parts = dedensity.split("-");
					
					if(parts.length > 1) {
						density = Double.parseDouble(parts[0].substring(1));
						
						if(parts[1].startsWith("sw"))
							smallestWidth = Integer.parseInt(parts[1].substring(2));
						else
							if(parts[1].startsWith("sh"))
								smallestHeight = Integer.parseInt(parts[1].substring(2));
							else
								throw new IncorrectFileNameException(nameAndDedensity);
						
						if(parts.length > 2) {
							if(parts[2].startsWith("sw"))
								smallestWidth = Integer.parseInt(parts[2].substring(2));
							else if(parts[2].startsWith("sh"))
								smallestHeight = Integer.parseInt(parts[2].substring(2));
							else
								throw new IncorrectFileNameException(nameAndDedensity);
						}
					}
					else
						density = Double.parseDouble(dedensity.substring(1));
				}
				else
					fileName = nameAndDedensity.substring(0, p);
				
				// The extension is taken from the last dot, so only the qualifier part is removed.
				strippedPath = fileName + nameAndDedensity.substring(p);
			}
			catch(Exception e) {
				throw new IncorrectFileNameException(nameAndDedensity);
			}
		}
	}
	
	/**
	 * Raised for an asset name ResourceFileName cannot parse, or for an image without density;
	 * updateResources treats it as a failed scan.
	 */
	public static class IncorrectFileNameException extends Exception {
		public IncorrectFileNameException(String fileName) {
		}
	}
	
	/**
	 * One-line summary of the screen metrics and versions, e.g. "screenParams = {2.625,411,891};
	 * versions = {...}".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("screenParams = {");
		sb.append(screenDensity);
		sb.append(",");
		sb.append(screenWidthDp);
		sb.append(",");
		sb.append(screenHeightDp);
		sb.append("}; versions = {");
		sb.append(appVersionForApplied);
		sb.append(",");
		sb.append(appVersionName);
		sb.append("}");
		return sb.toString();
	}
}
