// Escribe en la consola cada error no capturado de la pagina.
window.addEventListener('error', function (e) {
    console.error('diagnostico: ' + e.message + ' (' + e.filename + ':' + e.lineno + ')');
});
