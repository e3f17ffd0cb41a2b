#!/usr/bin/python3
# Makes the placeholder drawables: one small solid-colour PNG in src/main/res/drawable-nodpi/ for
# each name in drawables.tsv (name, hint, virtual size on the 720-wide grid, ..., note).
# Size: half the virtual size, fitted into 360 px. Colour by kind: backgrounds dark/muted,
# labels light (dark where the code draws white text on them), icons mid colours, buttons bright
# with a border (a word from the name drawn on those that have no text of their own), tiles a
# plain fill; each _pressed/_selected differs from its _normal twin.
# Run from the project root (needs Debian's python3-pil):
#   /usr/bin/python3 src/main/res-gen/make_drawables.py [path/to/drawables.tsv]
import colorsys, os, sys, zlib
from PIL import Image, ImageDraw, ImageFont

TSV = sys.argv[1] if len(sys.argv) > 1 else '/work/shared/specs/drawables.tsv'
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res', 'drawable-nodpi')
FONT = '/usr/share/fonts/truetype/nanum/NanumGothicBold.ttf'
if not os.path.exists(FONT):
    FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

# The code draws white (or gold) text on these: give them a dark fill.
WHITE_TEXT = ('common_button_', 'contents_button_purchase', 'contents_fortunate_month_',
              'contents_unfortunate_month_', 'contents_saju_', 'contents_tojung_', 'contents_date_',
              'contents_sublabel_', 'contents_label_', 'dream_main_button_add', 'dream_main_button_new', 'history_list_',
              'main_saju_label', 'main_contents_label_', 'point_background_', 'preview_button_',
              'psytest_fun_label', 'psytest_love_label', 'psytest_sublabel', 'purchase_protection_button_reset',
              'recommend_button_', 'recommend_message_top', 'store_button_', 'survey_dialog_button_')
# The code draws dark text on these: give them a light fill.
DARK_TEXT = ('contents_title_', 'psytest_fun_title', 'psytest_love_title', 'user_add_', 'user_question_',
             'subscribe_', 'recommend_status_input_', 'preview_upper_', 'contents_grade_background',
             'recommend_message_middle', 'recommend_message_bottom', 'contents_background', 'dream_main_textinput',
             'psytest_question_', 'user_list_male', 'user_list_female', 'contents_daily_graph', 'recommend_status_background')
# Tabs: white text on the normal tab, dark red on the selected one, so the selected one is the lighter.
TABS = ('contents_samjae_tab_', 'contents_sinsal_tab_', 'recommend_tab_', 'store_tab_')
GENERIC = {'main', 'contents', 'common', 'title', 'button', 'background', 'normal', 'pressed', 'selected',
           'banner', 'free', 'luck', 'pick', 'date', 'input', 'share', 'dream', 'list', 'user', 'intro'}
WORDS = {'purchase_protection_button_0': 'agree', 'purchase_protection_button_1': 'agreed',
         'tarot_back': 'tarot', 'main_contents_primium_store_purchased': 'store ok',
         'share_button_kakaostory': 'story', 'share_button_kakaotalk': 'talk'}


def size_of(name, spec):
    """Virtual (w, h) from the tsv column; odd entries get fixed guesses."""
    s = spec.split(' ')[0].split('/')[0]
    if name == 'main_background':
        return 136, 136            # tiled at 135 virtual px wide
    if 'full screen' in spec or 'FULL_HEIGHT' in s:
        return 720, 1280
    if name == 'ic_launcher':
        return 192, 192
    if name == 'ic_notification':
        return 48, 48
    if 'dp square' in spec:
        return 100, 100
    w, h = s.split('x')
    conv = lambda v: 40 if v == 'WRAP' else int(v[6:-1]) if v.startswith('MATCH(') else 720 if v == 'MATCH' else int(v)
    return conv(w), conv(h)


def rgb(h, s, v, a=255):
    return tuple(int(c * 255) for c in colorsys.hsv_to_rgb(h, s, v)) + (a,)


def word_of(name):
    if name in WORDS:
        return WORDS[name]
    if 'tojung' in name:
        return ' '.join(name.split('_')[2:])
    toks = [t for t in name.split('_') if t not in GENERIC] or [name.split('_')[-1]]
    return ' '.join(toks[-2:])


def draw_word(img, d, text, fill):
    w, h = img.size
    lines = text.split(' ') if len(text) > 8 and ' ' in text else [text]
    size = max(6, int(h * 0.4 / len(lines)))
    while True:
        font = ImageFont.truetype(FONT, size)
        box = d.multiline_textbbox((0, 0), '\n'.join(lines), font=font, align='center')
        if size <= 6 or (box[2] - box[0] <= w * 0.75 and box[3] - box[1] <= h * 0.8):
            break
        size -= 1
    d.multiline_text((w / 2, h / 2), '\n'.join(lines), font=font, fill=fill, anchor='mm', align='center')


def ink(c):  # black or white text, whichever reads on fill c
    return (0, 0, 0, 255) if 0.299 * c[0] + 0.587 * c[1] + 0.114 * c[2] > 140 else (255, 255, 255, 255)


def make(name, hint, spec, note):
    vw, vh = size_of(name, spec)
    k = min(0.5, 360.0 / max(vw, vh))
    w, h = max(2, round(vw * k)), max(2, round(vh * k))
    twin = name.rsplit('_', 1)[0] if hint in ('normal', 'pressed') else name
    hue = (zlib.crc32(twin.encode()) % 360) / 360.0
    down = hint == 'pressed' or name.endswith('_purchased') or name == 'purchase_protection_button_1'
    img = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(img)
    bw = max(1, min(w, h) // 25)
    word = None
    if name.startswith(TABS):
        fill = rgb(hue, 0.2, 0.93) if down else rgb(hue, 0.5, 0.35)
        d.rectangle((0, 0, w - 1, h - 1), fill=fill, outline=rgb(hue, 0.6, 0.2), width=bw)
    elif name.startswith(WHITE_TEXT):
        d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 6, fill=rgb(hue, 0.55, 0.38))
    elif name.startswith(DARK_TEXT):
        d.rectangle((0, 0, w - 1, h - 1), fill=rgb(hue, 0.15, 0.8 if down else 0.95))
    elif hint == 'background':
        d.rectangle((0, 0, w - 1, h - 1), fill=rgb(hue, 0.35, 0.3))
        if name in ('main_notice_background', 'main_popup_review', 'store_playstore_guide_background'):
            bh = h * 100 // vh   # painted buttons over the transparent click areas in the bottom 100
            labels = ['ok', 'cancel'] if name == 'main_popup_review' else ['close' if 'store' in name else 'ok']
            for i, t in enumerate(labels):
                part = Image.new('RGBA', (w // len(labels) - 4, bh - 4))
                pd = ImageDraw.Draw(part)
                pd.rounded_rectangle((0, 0, part.size[0] - 1, part.size[1] - 1), radius=bh // 6,
                                     fill=rgb(0.1, 0.8, 0.95), outline=(0, 0, 0, 255), width=2)
                draw_word(part, pd, t, (0, 0, 0, 255))
                img.paste(part, (i * w // len(labels) + 2, h - bh + 2))
    elif hint == 'tile':
        d.rectangle((0, 0, w - 1, h - 1), fill=rgb(hue, 0.3, 0.45))
    elif hint == 'label':
        d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 6, fill=rgb(hue, 0.2, 0.93))
    elif hint == 'icon':
        if name == 'ic_notification':
            d.ellipse((1, 1, w - 2, h - 2), fill=(255, 255, 255, 255))
        elif name == 'contents_sample_background':
            d.rectangle((0, 0, w - 1, h - 1), fill=(128, 128, 128, 90))
            draw_word(img, d, 'SAMPLE', (255, 255, 255, 140))
        elif name.startswith('tarot_') or name == 'ic_launcher' or max(w, h) > 2 * min(w, h):
            d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 8, fill=rgb(hue, 0.6, 0.65))
        else:
            d.ellipse((0, 0, w - 1, h - 1), fill=rgb(hue, 0.6, 0.65))
    else:  # button, or normal/pressed of a button
        fill = rgb(hue, 0.8, 0.6 if down else 1.0)
        d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 6, fill=fill, outline=(0, 0, 0, 255), width=bw)
        low = note.lower()
        if hint == 'button' and 'with text' not in low or 'no text' in low:
            word = word_of(name)
            draw_word(img, d, word, ink(fill))
    img.save(os.path.join(OUT, name + '.png'), optimize=True)


os.makedirs(OUT, exist_ok=True)
with open(TSV, encoding='utf-8') as f:
    rows = [l.rstrip('\n').split('\t') for l in f][1:]
for r in rows:
    r += [''] * (6 - len(r))
    make(r[0], r[1], r[2], r[5])
print(len(rows), 'drawables in', os.path.normpath(OUT))
