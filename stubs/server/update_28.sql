UPDATE tc_titulacion_centro SET tc_nota=12.5 WHERE tc_codTitulacion='T1' AND tc_codCentro='C4';
INSERT INTO tit_titulacion VALUES ('T5','Enfermería');
INSERT INTO tc_titulacion_centro VALUES ('T5','C4',9.8);
INSERT INTO tc_titulacion_centro VALUES ('T5','C7',10.2)
