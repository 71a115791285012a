/* Shared by the five calculator pages: reading the fields, showing the result or an alert, and
   the batten rule L = LAT + n x LA + LAF. Lengths are typed in cm and computed in mm. */

var BRAMAC = {pitch: [15, 90], first: [0, 100], min: 310, max: function (pitch) {
    return pitch < 25 ? 315 : pitch <= 30 ? 330 : 340;
}};
var BRAAS = {pitch: [1, 90], first: [32, 40], min: 312, max: function (pitch) {
    return pitch < 22 ? 320 : pitch <= 30 ? 335 : 345;
}};

// Runs compute(argument) and writes its result, or alerts the message that it throws.
function calculate(compute, argument) {
    var result = document.getElementById('result');
    try {
        result.innerHTML = compute(argument);
    } catch (message) {
        result.innerHTML = '';
        alert(message);
    }
}

// The number typed into field id; throws when it is empty or outside min to max.
function value(id, min, max) {
    var field = document.getElementById(id);
    var name = field.labels[0].firstChild.textContent.trim();
    var text = field.value.trim().replace(',', '.');
    if (text === '') {
        throw 'Vyplňte pole „' + name + '“.';
    }
    var number = Number(text);
    if (isNaN(number) || number < min || number > max) {
        throw 'Pole „' + name + '“ musí byť od ' + min + ' do ' + max + '.';
    }
    return number;
}

function mm(id, min, max) {
    return Math.round(value(id, min, max) * 10);
}

function cm(mm) {
    return (mm / 10).toFixed(2).replace('.', ',');
}

function line(name, value) {
    return name + ': <b>' + value + '</b><br>';
}

function battens(tile) {
    var length = mm('length', 100, 3000);
    var pitch = value('pitch', tile.pitch[0], tile.pitch[1]);
    var rest = length - mm('first', tile.first[0], tile.first[1]) - mm('top', 0, 100);
    if (rest <= 0) {
        throw 'Dĺžka krokvy musí byť väčšia ako súčet LAT a LAF.';
    }
    var n = Math.ceil(rest / tile.max(pitch));
    var spacing = rest / n;
    if (spacing < tile.min) {
        throw 'Túto dĺžku nie je možné touto krytinou rozdeliť: latovanie by bolo ' + cm(spacing)
            + ' cm, najmenej ' + cm(tile.min) + ' cm.';
    }
    return line('Počet medzier n', n) + line('Latovanie LA', cm(spacing) + ' cm') + line('Počet lát', n + 1);
}

// Construction widths are 550 + k x 300 (+ 150 for a half tile) mm.
function width() {
    var measured = mm('width', 50, 10000);
    var steps = Math.max(0, Math.round((measured - 550) / 150));
    var construction = 550 + steps * 150;
    var change = construction - measured;
    return line('Konštrukčná šírka', cm(construction) + ' cm') + line('Počet celých škridiel k', Math.floor(steps / 2))
        + line('Polovičná škridla', steps % 2 ? 'áno' : 'nie')
        + (change === 0 ? 'Šírku netreba meniť.' : (change > 0 ? 'Šírku zväčšite o ' : 'Šírku zmenšite o ') + cm(Math.abs(change)) + ' cm.');
}

function membrane() {
    var pitch = value('pitch', 15, 90);
    var insulation = document.getElementById('insulation').value;
    if (insulation === '') {
        throw 'Vyberte uloženie tepelnej izolácie.';
    }
    return (insulation === 'full'
            ? 'Kontaktná, vysoko difúzne otvorená fólia (sd pod 0,3 m), položená priamo na izoláciu alebo na debnenie.'
            : 'Klasická nekontaktná difúzna fólia (sd nad 0,3 m) s vetranou vzduchovou vrstvou pod ňou (prípustná je aj kontaktná fólia).')
        + '<br>' + (pitch >= 22 ? 'Krytina môže ležať len na latách, fólia je doplnková poistná vrstva.'
            : pitch >= 17 ? 'Poistná fólia je povinná.'
            : 'Povinná je poistná vrstva so zvýšenou vodotesnosťou na plnom debnení.');
}
