/*
 * Checks the employer upkeep and query processes against the BaseTest seed, mostly through accion
 * and in one test through tarea. Several tests rely on the seed's codes: a new employer gets code
 * 4, and CCC_NUEVO is a contribution account that no seeded employer holds. Errors are read under
 * CAM_ERR and warnings from the advertencias map. rollback[0] shows whether the context was told
 * to undo the work.
 */
package net.zalritra.epl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.List;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoEpr;

import org.junit.Test;

public class EmpleadorTest extends BaseTest {

	/**
	 * Its sequence number matches none of the seeded employers, so an alta with it does not hit
	 * EXISTE_EPL.
	 */
	private static final String[] CCC_NUEVO = { "CAM_EPL_REG_COT=0111", "CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=3000001" };

	/**
	 * Appends more key=value pairs to a base array without changing it: copyOf pads the copy with
	 * nulls, and arraycopy then fills them.
	 */
	private static String[] con(String[] base, String... mas) {
		String[] todo = java.util.Arrays.copyOf(base, base.length + mas.length);
		System.arraycopy(mas, 0, todo, base.length, mas.length);
		return todo;
	}

	@Test
	public void altaCreaInactivoYAltaFeinaActivo() throws Exception {
		InterfaceInfoProceso out = accion("ALTA", "ALTA", con(CCC_NUEVO, "CAM_EPR_IDE=B2", "CAM_EPL_NOM=Teixits Sud"));
		assertEquals("I", epl(out).get("CAM_EPL_EST"));
		// This uses a different sequence number, because the first call already took CCC_NUEVO.
		out = accion("ALTA", "ALTA_EPL_FEINA", "CAM_EPR_IDE=B2", "CAM_EPL_NOM=Teixits Est", "CAM_EPL_REG_COT=0111",
				"CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=3000002");
		assertEquals("A", epl(out).get("CAM_EPL_EST"));
		// Three seeded employers plus the two created here.
		assertEquals("5", valor("SELECT COUNT(*) FROM EPL"));
	}

	@Test
	public void altaEprEplCreaElEmpresarioOAvisaDelQueExiste() throws Exception {
		InterfaceInfoProceso out = accion("ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR",
				con(CCC_NUEVO, "CAM_EPR_IDE=B9", "CAM_EPR_NOM=Vins SL", "CAM_EPL_NOM=Vins"));
		assertEquals(List.of(), errores(out));
		assertEquals("Vins SL", valor("SELECT CAM_EPR_NOM FROM EPR WHERE CAM_EPR_IDE = 'B9'"));
		// No infoEpr is put in the answer when the empresario is created here.
		assertNull(dato(out, "infoEpr"));

		// B1 already exists, so the call warns with AREPR0002 and the identifier instead of
		// failing, and the employer is still created.
		out = accion("ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR", "CAM_EPR_IDE=B1", "CAM_EPR_NOM=Forns SL", "CAM_EPL_NOM=Forns Sud",
				"CAM_EPL_REG_COT=0111", "CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=3000002");
		assertEquals(List.of(), errores(out));
		assertEquals(List.of("AREPR0002", "B1"), out.getMapaMsgAdvertencias().get("CAM_ERR"));
		assertEquals("3", valor("SELECT COUNT(*) FROM EPL WHERE CAM_EPR_IDE = 'B1'"));
	}

	@Test
	public void altaFeinaDeEprEplPasaPorMantenEpl() throws Exception {
		InterfaceInfoProceso out = accion("ALTA_EPL_Y_EPR", "ALTA_EPL_FEINA", con(CCC_NUEVO, "CAM_EPR_IDE=B1", "CAM_EPL_NOM=Forns Sud"));
		assertEquals("A", epl(out).get("CAM_EPL_EST"));
		// Sending the same CCC again gives EXISTE_EPL.
		out = accion("ALTA_EPL_Y_EPR", "ALTA_EPL_FEINA", con(CCC_NUEVO, "CAM_EPR_IDE=B1", "CAM_EPL_NOM=Forns Sud"));
		assertEquals(List.of("EXISTE_EPL"), errores(out));
	}

	@Test
	public void consultaEprEplDaElEmpresarioConSusEmpleadores() {
		InterfaceInfoProceso out = accion("ALTA_EPL_Y_EPR", "CONSULTA_EPL_Y_EPR", "CAM_EPR_IDE=B1");
		assertEquals("Forns SL", ((InfoEpr) dato(out, "infoEpr")).get("CAM_EPR_NOM"));
		assertEquals(2, ((List) dato(out, "lista")).size());
		// ACTIVACION_CONJUNTA also lists the employers of one empresario, and B2 has one.
		out = accion("ACTIVACION", "ACTIVACION_CONJUNTA", "CAM_EPR_IDE=B2");
		assertEquals(1, ((List) dato(out, "lista")).size());
	}

	@Test
	public void consultaPorCodigoOPorCccEnCadaRuta() {
		InterfaceInfoProceso out = accion("CONSULTA", "CONSULTA", "CAM_EPL_COD=3");
		assertEquals("Teixits", epl(out).get("CAM_EPL_NOM"));
		// The answer carries the employer's empresario next to the employer.
		assertEquals("B2", ((InfoEpr) dato(out, "infoEpr")).get("CAM_EPR_IDE"));
		// The same CCC lookup must resolve to employer 3 under each process, and the process name
		// labels any failing assertion.
		for (String proceso : new String[] { "ALTA", "MODIFICACION", "DESACTIVACION", "BORRADO", "CONSULTA" }) {
			out = accion(proceso, "CONSULTA_EPL_Y_EPR", "CAM_EPL_REG_COT=0111", "CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=2000001");
			assertEquals(proceso, "3", epl(out).get("CAM_EPL_COD"));
		}
		assertEquals(List.of("EPL_INEXISTENTE"), errores(accion("CONSULTA", "CONSULTA", "CAM_EPL_COD=99")));
	}

	@Test
	public void consultaDomicilioYControlDelEmpresarioEnviado() {
		InterfaceInfoProceso out = accion("CONSULTA", "CONSULTA_DOMICILIO_EPR", "CAM_EPR_IDE=B1");
		assertEquals("Major 1", ((InfoEpr) dato(out, "infoEpr")).get("CAM_EPR_DOM"));
		// An unknown empresario yields EREPL0011, the same code that
		// ConsultasEpl.tratarExcepciones adds.
		assertEquals(List.of("EREPL0011"), errores(accion("CONSULTA", "CONSULTA_DOMICILIO_EPR", "CAM_EPR_IDE=B9")));

		// The request sends B1 for employer 3, which belongs to B2. As in
		// ConsultasEpr.puntoControlCodeRetorno, the request's infoEpr is set to B2 and flagged.
		accion("CONSULTA", "CONSULTA", "CAM_EPL_COD=3", "infoEpr.CAM_EPR_IDE=B1");
		InfoEpr enviado = (InfoEpr) dato(peticion, "infoEpr");
		assertEquals("B2", enviado.get("CAM_EPR_IDE"));
		assertEquals(List.of("CAMBIO_ID_EMPRESARIO_EMPRESA"), enviado.getErrores());
	}

	@Test
	public void llistaFiltraPorLosCamposEnviados() {
		// The name filter matches regardless of case and on part of the name, so both of B1's
		// employers come back.
		List lista = (List) dato(accion("CONSULTA_LLISTA", "CONSULTA_LLISTAT_EPL", "CAM_EPL_NOM=forns"), "lista");
		assertEquals(2, lista.size());
		// Adding state A keeps only employer 2, and each row carries its empresario's name.
		lista = (List) dato(accion("CONSULTA_LLISTA", "CONSULTA_LLISTAT_EPL", "CAM_EPL_NOM=forns", "CAM_EPL_EST=A"), "lista");
		assertEquals("Forns SL", ((InfoEpl) lista.get(0)).get("CAM_EPR_NOM"));
		assertEquals(1, lista.size());
	}

	@Test
	public void modificacionEscribeEmpleadorYEmpresario() throws Exception {
		// One request writes a field of the employer and one of its empresario.
		accion("MODIFICACION", "MODIFICACION", "CAM_EPL_COD=1", "CAM_EPL_NOM=Forns Nous", "CAM_EPR_MUN=Girona");
		assertEquals("Forns Nous", valor("SELECT CAM_EPL_NOM FROM EPL WHERE CAM_EPL_COD = 1"));
		assertEquals("Girona", valor("SELECT CAM_EPR_MUN FROM EPR WHERE CAM_EPR_IDE = 'B1'"));
	}

	@Test
	public void activacionYDesactivacion() throws Exception {
		assertEquals("A", epl(accion("ACTIVACION", "ACTIVACION", "CAM_EPL_COD=1")).get("CAM_EPL_EST"));
		// Employer 1 is active after the first call, so activating it by its CCC fails with
		// EXISTE_EPL and sets the rollback flag.
		assertEquals(List.of("EXISTE_EPL"), errores(accion("ACTIVACION", "ACTIVACION", "CAM_EPL_REG_COT=0111",
				"CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=1000001")));
		assertTrue(rollback[0]);
		InfoEpl baja = epl(accion("DESACTIVACION", "DESACTIVACION", "CAM_EPL_COD=1"));
		assertEquals("I", baja.get("CAM_EPL_EST"));
		// The deactivation date is today in ISO form, as LocalDate.toString gives it.
		assertEquals(LocalDate.now().toString(), baja.get("CAM_EPL_FEC_BAJA"));
		// DESACTIVACION_REAP runs as a task and deactivates the active employer 2.
		assertEquals("I", epl(tarea("DESACTIVACION_REAP", "DESACTIVACION", "CAM_EPL_COD=2")).get("CAM_EPL_EST"));
	}

	@Test
	public void borradoConSusActuacionesYContactos() throws Exception {
		// The actuacion gets code 1 after the identity restart, so the contacto points at it.
		sql("INSERT INTO ACT (CAM_EPL_COD, CAM_ACT_FEC) VALUES (1, DATE '2026-01-10')");
		sql("INSERT INTO CON (CAM_EPL_COD, CAM_ACT_COD, CAM_CON_NOM) VALUES (1, 1, 'Anna')");
		accion("BORRADO", "BORRADO", "CAM_EPL_COD=1");
		assertEquals("0", valor("SELECT COUNT(*) FROM EPL WHERE CAM_EPL_COD = 1"));
		assertEquals("0", valor("SELECT COUNT(*) FROM ACT"));
		assertEquals("0", valor("SELECT COUNT(*) FROM CON"));
	}

	@Test
	public void lasTareasSirvenLosMismosProcesos() throws Exception {
		assertEquals("I", epl(tarea("ALTA", "ALTA", con(CCC_NUEVO, "CAM_EPR_IDE=B2", "CAM_EPL_NOM=Teixits Sud"))).get("CAM_EPL_EST"));
		// Code 4 is the employer that the task just created.
		assertEquals("A", epl(tarea("ACTIVACION", "ACTIVACION", "CAM_EPL_COD=4")).get("CAM_EPL_EST"));
		tarea("MODIFICACION", "MODIFICACION", "CAM_EPL_COD=4", "CAM_EPL_NOM=Teixits Oest");
		assertEquals("I", epl(tarea("DESACTIVACION", "DESACTIVACION", "CAM_EPL_COD=4")).get("CAM_EPL_EST"));
		tarea("BORRADO", "BORRADO", "CAM_EPL_COD=4");
		assertEquals("0", valor("SELECT COUNT(*) FROM EPL WHERE CAM_EPL_COD = 4"));
	}

	@Test
	public void procesoDesconocido() {
		accion("PAGAMENT", "PAGAMENT", "CAM_EPL_COD=1");
		// The error is read from the request's own error map, not through errores.
		assertEquals(List.of("EREPR0017"), peticion.getMapaMsgErrores().get("CAM_ERR"));
	}

	@Test
	public void altaDeCccEnUsoODeEmpresarioInexistente() {
		assertEquals(List.of("EXISTE_EPL"), errores(accion("ALTA", "ALTA", "CAM_EPR_IDE=B1", "CAM_EPL_NOM=Forns",
				"CAM_EPL_REG_COT=0111", "CAM_EPL_PRO_COT=08", "CAM_EPL_NUM_SEC=1000001")));
		// Unlike ALTA_EPL_Y_EPR, ALTA does not create a missing empresario.
		assertEquals(List.of("EPR_INEXISTENTE"), errores(accion("ALTA", "ALTA", con(CCC_NUEVO, "CAM_EPR_IDE=B9", "CAM_EPL_NOM=Vins"))));
	}

	@Test
	public void campoObligatorioQueFaltaDaEREPL0011ConRollback() throws Exception {
		// CAM_EPL_NOM is left out, so the call fails with EREPL0011, the rollback flag is set and
		// the count stays at the three seeded employers.
		InterfaceInfoProceso out = accion("ALTA", "ALTA", con(CCC_NUEVO, "CAM_EPR_IDE=B1"));
		assertEquals(List.of("EREPL0011"), errores(out));
		assertTrue(rollback[0]);
		assertEquals("3", valor("SELECT COUNT(*) FROM EPL"));
	}
}
