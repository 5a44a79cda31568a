/*
 * Exercises the actuaciones and contactos of an employer through both entry points: accion for
 * queries and tarea for writes and the batch. The local @Before runs after the one in BaseTest, so
 * identities have restarted at one before it inserts three actuaciones and two contactos of
 * employer 1. The expected new codes 4 and 3 depend on those counts. The historisation tests read
 * the batch counters from the second data slot and the informative messages under CAM_ERR.
 */
package net.zalritra.epl;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import ejemplo.Ejemplo;
import net.interfaces.InterfaceInfoProceso;

import org.junit.Before;
import org.junit.Test;

public class ActuacionTest extends BaseTest {

	/**
	 * JUnit runs this after BaseTest.datos. One actuacion lies far in the future and one contacto
	 * has no actuacion, so later counts show which rows each rule keeps or lists.
	 */
	@Before
	public void actuaciones() throws Exception {
		sql("INSERT INTO ACT (CAM_EPL_COD, CAM_ACT_FEC, CAM_ACT_TIP) VALUES (1, DATE '2025-03-10', 'VISITA'), "
				+ "(1, DATE '2025-06-01', 'TRUCADA'), (1, DATE '2099-01-01', 'VISITA')");
		sql("INSERT INTO CON (CAM_EPL_COD, CAM_ACT_COD, CAM_CON_NOM) VALUES (1, 1, 'Anna'), (1, NULL, 'Pere')");
	}

	@Test
	public void altaModificacionYEliminacionDeActuaciones() throws Exception {
		// The new actuacion gets code 4 because the three seeded rows took 1 to 3.
		InterfaceInfoProceso out = tarea("ALTA_ACTUACION", "ALTA_ACTUACION", "CAM_EPL_COD=3", "CAM_ACT_FEC=2026-11-20", "CAM_ACT_TIP=VISITA");
		assertEquals("4", epl(out).get("CAM_ACT_COD"));
		tarea("MODIFICACION_ACTUACION", "MODIFICACION_ACTUACION", "CAM_ACT_COD=4", "CAM_ACT_DES=Oferta");
		assertEquals("Oferta", valor("SELECT CAM_ACT_DES FROM ACT WHERE CAM_ACT_COD = 4"));
		tarea("ELIMINACION_ACTUACION", "ELIMINACION_ACTUACION", "CAM_ACT_COD=4");
		assertEquals("0", valor("SELECT COUNT(*) FROM ACT WHERE CAM_ACT_COD = 4"));
	}

	@Test
	public void altaModificacionYEliminacionDeContactos() throws Exception {
		// Code 3 follows the two seeded contactos, and the new contacto is tied to actuacion 2.
		InterfaceInfoProceso out = tarea("ALTA_CONTACTO", "ALTA_CONTACTO", "CAM_EPL_COD=1", "CAM_ACT_COD=2", "CAM_CON_NOM=Marta");
		assertEquals("3", epl(out).get("CAM_CON_COD"));
		tarea("MODIFICACION_CONTACTO", "MODIFICACION_CONTACTO", "CAM_CON_COD=3", "CAM_CON_TEL=600000001");
		assertEquals("600000001", valor("SELECT CAM_CON_TEL FROM CON WHERE CAM_CON_COD = 3"));
		tarea("ELIMINACION_CONTACTO", "ELIMINACION_CONTACTO", "CAM_CON_COD=3");
		assertEquals("0", valor("SELECT COUNT(*) FROM CON WHERE CAM_CON_COD = 3"));
	}

	@Test
	public void consultasDeActuacionesYContactos() {
		// The process name differs from the key here, yet EXISTE_ACTUACION still returns the
		// stored record of actuacion 2.
		assertEquals("TRUCADA", epl(accion("ALTA_ACTUACION", "EXISTE_ACTUACION", "CAM_ACT_COD=2")).get("CAM_ACT_TIP"));
		assertEquals("VISITA", epl(accion("CONSULTA_ACTUACION", "CONSULTA_ACTUACION", "CAM_ACT_COD=1")).get("CAM_ACT_TIP"));
		// All three rows count, the far-future one included.
		assertEquals(3, ((List) dato(accion("CONSULTA_LISTA_ACTUACIONES", "CONSULTA_LISTA_ACTUACIONES", "CAM_EPL_COD=1"), "lista")).size());
		assertEquals("Anna", epl(accion("ALTA_CONTACTO", "EXISTE_CONTACTO", "CAM_CON_COD=1")).get("CAM_CON_NOM"));
		assertEquals("Pere", epl(accion("CONSULTA_CONTACTO", "CONSULTA_CONTACTO", "CAM_CON_COD=2")).get("CAM_CON_NOM"));
		// Both contactos count, including the one with no actuacion.
		assertEquals(2, ((List) dato(accion("CONSULTA_LISTA_CONTACTOS", "CONSULTA_LISTA_CONTACTO", "CAM_EPL_COD=1"), "lista")).size());
	}

	@Test
	public void actuacionOContactoInexistentes() {
		assertEquals(List.of("ACTUACION_INEXISTENTE"), errores(accion("CONSULTA_ACTUACION", "CONSULTA_ACTUACION", "CAM_ACT_COD=9")));
		assertEquals(List.of("CONTACTO_INEXISTENTE"), errores(accion("CONSULTA_CONTACTO", "CONSULTA_CONTACTO", "CAM_CON_COD=9")));
		assertEquals(List.of("ACTUACION_INEXISTENTE"), errores(tarea("MODIFICACION_ACTUACION", "MODIFICACION_ACTUACION", "CAM_ACT_COD=9")));
		// A contacto that points at an unknown actuacion is rejected with the actuacion's error,
		// not the contacto's.
		assertEquals(List.of("ACTUACION_INEXISTENTE"), errores(tarea("ALTA_CONTACTO", "ALTA_CONTACTO", "CAM_EPL_COD=1",
				"CAM_ACT_COD=9", "CAM_CON_NOM=Marta")));
		assertEquals(List.of("CONTACTO_INEXISTENTE"), errores(tarea("ELIMINACION_CONTACTO", "ELIMINACION_CONTACTO", "CAM_CON_COD=9")));
		// Only the employer code is sent, and the expected error is EREPR0017.
		assertEquals(List.of("EREPR0017"), errores(tarea("ALTA_ACTUACION", "ALTA_ACTUACION", "CAM_EPL_COD=1")));
	}

	@Test
	public void historizacionYConsultaDelHistorico() throws Exception {
		// With no CAM_FEC_LIMITE, the two past-dated rows move and the far-future one stays, as
		// the single row left in ACT shows.
		InterfaceInfoProceso out = tarea("HISTORIZACION_ACTUACIONES", "HISTORIZAR_ACTUACIONES");
		// Map.equals makes the key set exact, so a run with no failures must also carry
		// MISS_FINALITZACIO.
		assertEquals(Map.of("OK", "2", "KO", "0", "TOTAL", "2", "MISS_FINALITZACIO", "MISS_FINALITZACIO"), out.getDatos(1));
		assertEquals(List.of("INFO_BATCH_OK"), out.getMapaMsgInformativos().get("CAM_ERR"));
		assertEquals("1", valor("SELECT COUNT(*) FROM ACT"));
		// The range starts after the first moved row's date, so only the TRUCADA row comes back.
		List lista = (List) dato(accion("CONSULTA_HISTORICO", "CONSULTA_HISTORICO_ACTUACIONES", "CAM_EPL_COD=1",
				"CAM_FEC_INI=2025-05-01", "CAM_FEC_FIN=2025-12-31"), "lista");
		assertEquals("TRUCADA", ((Map) lista.get(0)).get("CAM_ACT_TIP"));
		assertEquals(1, lista.size());
	}

	@Test
	public void historizacionCuentaLosMovimientosFallidos() throws Exception {
		// Putting actuacion 2 into ACT_HIST beforehand makes its move fail.
		sql("INSERT INTO ACT_HIST (CAM_ACT_COD, CAM_EPL_COD, CAM_ACT_FEC, CAM_HIS_FEC) VALUES (2, 1, DATE '2025-06-01', DATE '2025-07-01')");
		// The limit covers the first two rows but not the far-future one, hence TOTAL 2: row 1
		// moves and row 2 fails.
		InterfaceInfoProceso out = tarea("HISTORIZACION_ACTUACIONES", "HISTORIZAR_ACTUACIONES", "CAM_FEC_LIMITE=2030-01-01");
		// With a failure, MISS_FINALITZACIO is absent and the message becomes
		// INFO_BATCH_REGISTRESKO.
		assertEquals(Map.of("OK", "1", "KO", "1", "TOTAL", "2"), out.getDatos(1));
		assertEquals(List.of("INFO_BATCH_REGISTRESKO"), out.getMapaMsgInformativos().get("CAM_ERR"));
		// Row 1 left ACT and row 2 stayed, so the smallest code left is 2.
		assertEquals("2", valor("SELECT CAM_ACT_COD FROM ACT ORDER BY CAM_ACT_COD LIMIT 1"));
	}

	@Test
	public void modificarProspector() throws Exception {
		// This server is built directly rather than through accion, with the same session and a
		// context that shares the rollback flag.
		new SrvModificarProspector(Ejemplo.peticion("MODIFICAR_PROSPECTOR", "MODIFICAR_PROSPECTOR", "CAM_EPL_COD=2",
				"CAM_EPL_PROSPECTOR=jgarcia"), Ejemplo.SESION, Ejemplo.contexto(rollback)).realizaAccion();
		assertEquals("jgarcia", valor("SELECT CAM_EPL_PROSPECTOR FROM EPL WHERE CAM_EPL_COD = 2"));
	}
}
