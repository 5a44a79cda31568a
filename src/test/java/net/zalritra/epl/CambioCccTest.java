/*
 * Covers moving a provisional employer's offers to a definitive one and reading the change
 * history. The local @Before marks employers 1 and 3 provisional and gives employer 1 two offers
 * and employer 3 one, on top of the BaseTest seed. cambio sends both employer codes under the
 * EPL_CC_PROVISIONAL and EPL_CC_DEFINITIVA prefixes.
 */
package net.zalritra.epl;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceInfoProceso;

import org.junit.Before;
import org.junit.Test;

public class CambioCccTest extends BaseTest {

	@Before
	public void provisionalConOfertas() throws Exception {
		sql("UPDATE EPL SET CAM_EPL_PROV = 'S' WHERE CAM_EPL_COD IN (1, 3)");
		sql("INSERT INTO OFE (CAM_EPL_COD, CAM_OFE_DES) VALUES (1, 'Forner'), (1, 'Repartidor'), (3, 'Teixidor')");
	}

	private InterfaceInfoProceso cambio(String provisional, String definitiva) {
		return accion("CONSULTA_EPLS_EPR", "CAMBIO_CC_PROVISIONAL", "EPL_CC_PROVISIONAL.CAM_EPL_COD=" + provisional,
				"EPL_CC_DEFINITIVA.CAM_EPL_COD=" + definitiva);
	}

	@Test
	public void busquedasDeEmpleadoresDelEmpresario() {
		// Only employer 1 comes back for B1, because employer 2 is not provisional.
		List lista = (List) dato(accion("CONSULTA_EPLS_EPR", "BUSQUEDA_LISTANIF", "CAM_EPR_IDE=B1"), "lista");
		assertEquals("1", ((Map) lista.get(0)).get("CAM_EPL_COD"));
		assertEquals(1, lista.size());
		// BUSQUEDA_GESTIONCC lists both of B1's employers, provisional or not.
		assertEquals(2, ((List) dato(accion("CONSULTA_EPLS_EPR", "BUSQUEDA_GESTIONCC", "CAM_EPR_IDE=B1"), "lista")).size());
		// Employer 3 was seeded with state I, yet the result is expected to carry A.
		assertEquals("A", epl(accion("CONSULTA_EPLS_EPR", "BUSQUEDA_CC_REMOTO", "CAM_EPL_COD=3")).get("CAM_EPL_EST"));
	}

	@Test
	public void cambioDeCccProvisionalMueveLasOfertas() throws Exception {
		InterfaceInfoProceso out = cambio("1", "2");
		// The answer is the request object itself.
		assertEquals(peticion, out);
		assertEquals(2, ((List) epl(out).get("EPL_CC_OFERTAS_MODIFICADAS")).size());
		assertEquals("2", valor("SELECT COUNT(*) FROM OFE WHERE CAM_EPL_COD = 2"));
		assertEquals("I", valor("SELECT CAM_EPL_EST FROM EPL WHERE CAM_EPL_COD = 1"));
		// The history row keeps the provisional employer's old sequence number under the new code.
		assertEquals("1000001", valor("SELECT CAM_EPL_NUM_SEC_OLD FROM EPL_HIST WHERE CAM_EPL_COD_NEW = 2"));
		// The range starts today, so only the offers moved by this test are listed.
		List ofertas = (List) dato(accion("CONSULTA_HISTORICO", "CONSULTA_HISTORICO_OFERTAS", "CAM_EPL_COD=2",
				"CAM_FEC_INI=" + LocalDate.now()), "lista");
		assertEquals("1", ((Map) ofertas.get(0)).get("CAM_EPL_COD_OLD"));
		assertEquals(2, ofertas.size());
	}

	@Test
	public void cambioConEmpleadorInexistente() throws Exception {
		assertEquals(List.of("EPL_INEXISTENTE"), errores(cambio("9", "2")));
		assertEquals(List.of("EPL_INEXISTENTE"), errores(cambio("1", "9")));
		// Neither failed call moved an offer.
		assertEquals("2", valor("SELECT COUNT(*) FROM OFE WHERE CAM_EPL_COD = 1"));
	}

	@Test
	public void empleadorEnFechaEHistoricoDeCambios() throws Exception {
		// Two chained changes, 1 to 2 and then 2 to 3, so a date after both resolves employer 1 to
		// 3, a date between them to 2, and a date before them to 1.
		sql("INSERT INTO EPL_HIST (CAM_HIS_FEC, CAM_EPL_COD_OLD, CAM_EPL_COD_NEW) VALUES (DATE '2026-03-01', 1, 2), (DATE '2026-06-01', 2, 3)");
		assertEquals("3", epl(accion("CONSULTA", "EPL_IEL_ACTUAL_EN_DATA", "CAM_EPL_COD=1", "CAM_FEC=2026-07-01")).get("CAM_EPL_COD"));
		assertEquals("2", epl(accion("CONSULTA", "EPL_IEL_ACTUAL_EN_DATA", "CAM_EPL_COD=1", "CAM_FEC=2026-04-01")).get("CAM_EPL_COD"));
		assertEquals("1", epl(accion("CONSULTA", "EPL_IEL_ACTUAL_EN_DATA", "CAM_EPL_COD=1", "CAM_FEC=2026-01-01")).get("CAM_EPL_COD"));
		// The range starts between the two changes, so only the change to 3 is listed.
		List cambios = (List) dato(accion("CONSULTA", "CONSULTA_CANVIS_ID_EPL", "CAM_FEC_INI=2026-05-01", "CAM_FEC_FIN=2026-12-31"), "lista");
		assertEquals("3", ((Map) cambios.get(0)).get("CAM_EPL_COD_NEW"));
		assertEquals(1, cambios.size());
	}
}
