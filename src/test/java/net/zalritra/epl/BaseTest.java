/*
 * Gives each test a freshly seeded database, plus helpers that send a request to SrvEmpleador or
 * SrvTareasEmpleador and read the answer back. datos empties every table and restarts identities
 * before seeding, so employers always get codes 1 to 3 and subclasses can rely on the codes that
 * follow. Each SQL helper opens its own connection from epl.properties and closes it after one
 * statement.
 */
package net.zalritra.epl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import ejemplo.Ejemplo;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoProceso;

import org.junit.Before;

/**
 * Calls the action servers as the host does, on a database that holds two empresarios and three
 * employers: 1 and 2 of B1 (2 active), 3 of B2.
 */
public abstract class BaseTest {

	/**
	 * A one-slot array, so the context built in accion can set the flag and the test can read
	 * rollback[0]. JUnit makes a new instance for each test, so the flag starts false every time.
	 */
	protected final boolean[] rollback = new boolean[1];
	/**
	 * Holds the last request sent, so tests can read it after the call.
	 */
	protected InfoProceso peticion;

	@Before
	public void datos() throws Exception {
		// Integrity checks are off so the tables can be truncated in any order, and they are
		// turned back on before seeding.
		sql("SET REFERENTIAL_INTEGRITY FALSE");
		for (String tabla : new String[] { "CON", "ACT", "ACT_HIST", "OFE", "OFE_HIST", "EPL_HIST", "EPL", "EPR" }) {
			sql("TRUNCATE TABLE " + tabla + " RESTART IDENTITY");
		}
		sql("SET REFERENTIAL_INTEGRITY TRUE");
		sql("INSERT INTO EPR (CAM_EPR_IDE, CAM_EPR_NOM, CAM_EPR_DOM) VALUES ('B1', 'Forns SL', 'Major 1'), ('B2', 'Teixits SA', 'Riera 5')");
		sql("INSERT INTO EPL (CAM_EPR_IDE, CAM_EPL_REG_COT, CAM_EPL_PRO_COT, CAM_EPL_NUM_SEC, CAM_EPL_NOM, CAM_EPL_EST) VALUES "
				+ "('B1', '0111', '08', '1000001', 'Forns', 'I'), ('B1', '0111', '08', '1000002', 'Forns Nord', 'A'), "
				+ "('B2', '0111', '08', '2000001', 'Teixits', 'I')");
	}

	protected InterfaceInfoProceso accion(String proceso, String clave, String... pares) {
		peticion = Ejemplo.peticion(proceso, clave, pares);
		return new SrvEmpleador(peticion, Ejemplo.SESION, Ejemplo.contexto(rollback)).realizaAccion();
	}

	protected InterfaceInfoProceso tarea(String proceso, String clave, String... pares) {
		peticion = Ejemplo.peticion(proceso, clave, pares);
		// A task gets no context, so it cannot set the rollback flag.
		return new SrvTareasEmpleador(peticion, Ejemplo.SESION).realizaTarea();
	}

	protected static Object dato(InterfaceInfoProceso info, String clave) {
		return ((HashMap) info.getDatos(0)).get(clave);
	}

	protected static InfoEpl epl(InterfaceInfoProceso info) {
		return (InfoEpl) dato(info, "infoEpl");
	}

	protected static List errores(InterfaceInfoProceso info) {
		// A missing CAM_ERR key gives an empty list, so tests can compare the result with
		// List.of().
		return info.getMapaMsgErrores().containsKey("CAM_ERR") ? info.getMapaMsgErrores().get("CAM_ERR") : List.of();
	}

	private static Connection conexion() throws Exception {
		Properties config = new Properties();
		config.load(BaseTest.class.getResourceAsStream("/epl.properties"));
		return DriverManager.getConnection(config.getProperty("db.url"));
	}

	protected static void sql(String sql) throws Exception {
		try (Connection c = conexion()) {
			c.createStatement().execute(sql);
		}
	}

	/** The first column of the first row, or null. */
	protected static String valor(String sql) throws Exception {
		// getString returns counts as text, so callers compare them with strings such as "0".
		try (Connection c = conexion(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
