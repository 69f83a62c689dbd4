package com.fenvivia.propietario;

public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static int activity_login = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_pdf = 0x7f0b001e;
        public static int dialog_escribir = 0x7f0b002f;
        public static int fragment_avisos = 0x7f0b0030;
        public static int fragment_deuda = 0x7f0b0031;
        public static int fragment_pagar = 0x7f0b0032;
        public static int fragment_pagos = 0x7f0b0033;
        public static int fragment_recibos = 0x7f0b0034;
        public static int item_aviso = 0x7f0b0037;
        public static int item_cuota = 0x7f0b0038;
        public static int item_cuota_check = 0x7f0b0039;
        public static int item_fila_cuota = 0x7f0b003a;
        public static int item_fila_recibo = 0x7f0b003b;
        public static int item_prop_chip = 0x7f0b003c;
        public static int item_recibo = 0x7f0b003d;
    }
    public static final class menu {
        private menu() {}
        public static int bottom_nav = 0x7f0d0000;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
    }
    public static final class color {
        private color() {}
        public static int accent = 0x7f050019;
        public static int bad = 0x7f050022;
        public static int bad_bg = 0x7f050023;
        public static int bad_fg = 0x7f050024;
        public static int brand = 0x7f050025;
        public static int brand_dark = 0x7f050026;
        public static int brand_light = 0x7f050027;
        public static int bs_danger = 0x7f05002e;
        public static int bs_info = 0x7f05002f;
        public static int bs_info_fg = 0x7f050030;
        public static int bs_light = 0x7f050031;
        public static int bs_secondary = 0x7f050032;
        public static int bs_success = 0x7f050033;
        public static int bs_warning = 0x7f050034;
        public static int bs_warning_fg = 0x7f050035;
        public static int card_stroke = 0x7f05003a;
        public static int info = 0x7f05006f;
        public static int info_bg = 0x7f050070;
        public static int info_fg = 0x7f050071;
        public static int muted = 0x7f050300;
        public static int muted_bg = 0x7f050301;
        public static int muted_fg = 0x7f050302;
        public static int nav_item = 0x7f050303;
        public static int nav_pill = 0x7f050304;
        public static int ok = 0x7f050307;
        public static int ok_bg = 0x7f050308;
        public static int ok_fg = 0x7f050309;
        public static int warn = 0x7f050320;
        public static int warn_bg = 0x7f050321;
        public static int warn_fg = 0x7f050322;
    }
    public static final class drawable {
        private drawable() {}
        public static int avatar_circle = 0x7f070077;
        public static int badge_danger = 0x7f07007a;
        public static int badge_info = 0x7f07007b;
        public static int badge_light = 0x7f07007c;
        public static int badge_secondary = 0x7f07007d;
        public static int badge_success = 0x7f07007e;
        public static int badge_warning = 0x7f07007f;
        public static int divider_h = 0x7f07008d;
        public static int fondo_arranque = 0x7f07008e;
        public static int gradient_header = 0x7f07008f;
        public static int ic_launcher_foreground = 0x7f07009a;
        public static int ic_nav_avisos = 0x7f0700a2;
        public static int ic_nav_deuda = 0x7f0700a3;
        public static int ic_nav_mas = 0x7f0700a4;
        public static int ic_nav_pagar = 0x7f0700a5;
        public static int ic_nav_pagos = 0x7f0700a6;
        public static int ic_nav_recibos = 0x7f0700a7;
        public static int ic_paste = 0x7f0700a8;
        public static int pill_bad = 0x7f0700f3;
        public static int pill_info = 0x7f0700f4;
        public static int pill_muted = 0x7f0700f5;
        public static int pill_ok = 0x7f0700f6;
        public static int pill_warn = 0x7f0700f7;
        public static int splash_logo = 0x7f0700f8;
    }
    public static final class string {
        private string() {}
        public static int aplicar_saldo = 0x7f10001c;
        public static int app_name = 0x7f10001d;
        public static int avisos = 0x7f10001f;
        public static int base_url_hint = 0x7f100020;
        public static int cambiar_clave = 0x7f10002e;
        public static int cerrar_sesion = 0x7f10002f;
        public static int clave = 0x7f100033;
        public static int deuda = 0x7f100035;
        public static int email = 0x7f100036;
        public static int login = 0x7f10003f;
        public static int mas = 0x7f100050;
        public static int mis_pagos = 0x7f100067;
        public static int pagar = 0x7f1000a6;
        public static int pegar = 0x7f1000ac;
        public static int recibos = 0x7f1000ad;
        public static int referencia = 0x7f1000ae;
        public static int reportar_pago = 0x7f1000af;
        public static int saldo_favor = 0x7f1000b0;
        public static int todas = 0x7f1000b8;
        public static int ver_recibo = 0x7f1000b9;
    }
    public static final class style {
        private style() {}
        public static int Shape_FenviVia_Card = 0x7f110155;
        public static int Text = 0x7f110194;
        public static int Text_FenviVia = 0x7f110195;
        public static int Text_FenviVia_CardTitle = 0x7f110196;
        public static int Text_FenviVia_Th = 0x7f110197;
        public static int Theme_FenviVia = 0x7f11022c;
        public static int Theme_FenviVia_Starting = 0x7f11022d;
        public static int Widget_FenviVia_Button = 0x7f110343;
        public static int Widget_FenviVia_Button_Outline = 0x7f110344;
        public static int Widget_FenviVia_Card = 0x7f110345;
        public static int Widget_FenviVia_NavPill = 0x7f110346;
    }
    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f130000;
    }
    public static final class id {
        private id() {}
        public static int bannerSaldo = 0x7f080057;
        public static int bottomNav = 0x7f08005f;
        public static int btnAbrirCon = 0x7f080064;
        public static int btnAplicarSaldo = 0x7f080065;
        public static int btnAtras = 0x7f080066;
        public static int btnBs = 0x7f080067;
        public static int btnComprobante = 0x7f080068;
        public static int btnCuenta = 0x7f080069;
        public static int btnDescargar = 0x7f08006a;
        public static int btnEscribir = 0x7f08006b;
        public static int btnEstado = 0x7f08006c;
        public static int btnLeidos = 0x7f08006d;
        public static int btnLogin = 0x7f08006e;
        public static int btnNuevos = 0x7f08006f;
        public static int btnReportar = 0x7f080070;
        public static int btnResponder = 0x7f080071;
        public static int btnSalir = 0x7f080072;
        public static int btnUsd = 0x7f080073;
        public static int cConcepto = 0x7f080075;
        public static int cEstadoBox = 0x7f080076;
        public static int cExtra = 0x7f080077;
        public static int cMonto = 0x7f080078;
        public static int cPagado = 0x7f080079;
        public static int cPeriodo = 0x7f08007a;
        public static int cSaldo = 0x7f08007b;
        public static int chk = 0x7f08008a;
        public static int chkTodas = 0x7f08008b;
        public static int contTabla = 0x7f080097;
        public static int container = 0x7f080098;
        public static int etAsunto = 0x7f0800d0;
        public static int etClave = 0x7f0800d1;
        public static int etCuerpo = 0x7f0800d2;
        public static int etEmail = 0x7f0800d3;
        public static int etFecha = 0x7f0800d4;
        public static int etMonto = 0x7f0800d5;
        public static int etReferencia = 0x7f0800d6;
        public static int llMetodos = 0x7f080114;
        public static int llPropiedades = 0x7f080115;
        public static int nav_avisos = 0x7f080152;
        public static int nav_deuda = 0x7f080153;
        public static int nav_pagar = 0x7f080154;
        public static int nav_pagos = 0x7f080155;
        public static int nav_recibos = 0x7f080156;
        public static int progress = 0x7f08018c;
        public static int rAnio = 0x7f08018f;
        public static int rConcepto = 0x7f080190;
        public static int rFecha = 0x7f080191;
        public static int rMoneda = 0x7f080192;
        public static int rMonto = 0x7f080193;
        public static int rNum = 0x7f080194;
        public static int rUsd = 0x7f080195;
        public static int rVer = 0x7f080196;
        public static int refresh = 0x7f08019a;
        public static int rvAvisos = 0x7f0801a3;
        public static int rvPagar = 0x7f0801a4;
        public static int rvPaginas = 0x7f0801a5;
        public static int rvPagos = 0x7f0801a6;
        public static int spBanco = 0x7f0801cd;
        public static int spMoneda = 0x7f0801ce;
        public static int spPeriodo = 0x7f0801cf;
        public static int spTipo = 0x7f0801d0;
        public static int tilReferencia = 0x7f080206;
        public static int tvAsunto = 0x7f08021a;
        public static int tvAvatar = 0x7f08021b;
        public static int tvBannerSaldo = 0x7f08021c;
        public static int tvConcepto = 0x7f08021d;
        public static int tvCondominio = 0x7f08021e;
        public static int tvCuerpo = 0x7f08021f;
        public static int tvCuotas = 0x7f080220;
        public static int tvDe = 0x7f080221;
        public static int tvDetalle = 0x7f080222;
        public static int tvDeuda = 0x7f080223;
        public static int tvEstado = 0x7f080224;
        public static int tvMonto = 0x7f080225;
        public static int tvNombre = 0x7f080226;
        public static int tvNuevo = 0x7f080227;
        public static int tvOlvido = 0x7f080228;
        public static int tvSaldo = 0x7f080229;
        public static int tvSaldoFavor = 0x7f08022a;
        public static int tvSub = 0x7f08022b;
        public static int tvTasa = 0x7f08022c;
        public static int tvTitulo = 0x7f08022d;
        public static int tvTituloPdf = 0x7f08022e;
        public static int tvTotal = 0x7f08022f;
        public static int tvTotalBs = 0x7f080230;
        public static int tvUltimo = 0x7f080231;
        public static int tvVacio = 0x7f080232;
        public static int tvVer = 0x7f080233;
        public static int tvVersion = 0x7f080234;
    }
}
